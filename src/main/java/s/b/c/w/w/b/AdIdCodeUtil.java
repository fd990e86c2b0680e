package s.b.c.w.w.b;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdIdCodeUtil {

	/**
	 * Nine digits at most keeps parseInt from overflowing. The code may not hold ';' or
	 * parentheses and is trimmed.
	 */
	private static final Pattern AD_ID_CODE = Pattern.compile("\\(\\s*(\\d{1,9})\\s*;\\s*([^;()]+?)\\s*\\)");

	/**
	 * 解析"(1;code1),(3;code2)"，解析不了的项略过
	 */
	public static List<AdIdCode> getAdIdCode(String adIdCodes) {
		// Null or unmatched input gives an empty list, never null.
		List<AdIdCode> adIdCodeList = new ArrayList<AdIdCode>();
		if (adIdCodes != null) {
			Matcher matcher = AD_ID_CODE.matcher(adIdCodes);
			while (matcher.find()) {
				adIdCodeList.add(new AdIdCode(Integer.parseInt(matcher.group(1)), matcher.group(2)));
			}
		}
		return adIdCodeList;
	}
}
