package s.b.c.w.w;

/**
 * Results of IOffer getPoints and spendPoints. adId names the wall.
 */
public interface IONotifier {
	//获取积分数成功
	void getAdPointsSuccess(int adId, int total);
	//获取积分数失败
	void getAdPointsFailed(int adId, String error);

	//积分花费成功
	void spendAdPointsSuccess(int adId, int amount, String adCode);
	//积分花费失败，返回错误信息
	void spendAdPointsFailed(int adId, String error);
}
