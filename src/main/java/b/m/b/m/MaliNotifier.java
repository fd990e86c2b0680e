/*
 * Callbacks reporting the outcome of points queries and spends, for ConsoleUtil and MaliConnect.
 */
package b.m.b.m;

public interface MaliNotifier {
	//获取积分数成功
	void getAdPointsSuccess(int totalScore);
	//获取积分数失败
	void getAdPointsFailed(String error);
	
	//积分花费成功
	void spendAdPointsSuccess(int spendScore);
	//积分花费失败，返回错误信息
	void spendAdPointsFailed(String error);
}
