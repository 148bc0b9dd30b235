/*
 * Constants layered on TempHttpParams: project and skin identifiers, request endpoints, and four
 * acceptance states numbered 0 to 3.
 */
package net.dravator.main.common;

import net.dravator.temp.data.TempHttpParams;

public interface HttpParams extends TempHttpParams{
    
    /**工程id**/
	public static final int PROJECT_ID = 48;
	
	/** 换肤模板 **/
	public static final int SKIN_INDEX = 1;
    public static final String ACTION_CONFIG_INIT="http://apimain.example";
    /**
     * Relative action path, unlike the full URL above.
     */
    public static final String ACTION_LOCAL_APP="general/GetLocalAppShift";

	public static final int ToAccepting = 0; // 待接受
	public static final int Resolved = 1; // 已接受
	public static final int AcceptedFaile = 2; // 接受失败
	public static final int NotAccepted = 3; // 不接受

}
