/*
 * Builds each server endpoint URL by appending a script name to baseUrl, which is decoded from
 * AppConfig.baseUrlBytes as UTF-8. All fields are set once, in order, when the class loads, so
 * reassigning baseUrl later leaves the other URLs unchanged.
 */
package app.endpoints;

import app.ads.banner.AppConfig;

import java.nio.charset.Charset;

public class ApiEndpoints {

    /**
     * Declared before the URLs that use it, because static fields are initialized in textual
     * order.
     */
    public static String baseUrl = new String(AppConfig.baseUrlBytes, Charset.forName("UTF-8"));


    public static String registerUrl = baseUrl + "UserRegister.php";
    public static String loginUrl = baseUrl + "UserLogin.php";
    public static String detailsUrl = baseUrl + "UserDetails.php";
    public static String updateUrl = baseUrl + "UserUpdate.php";
    public static String partyListUrl = baseUrl + "PartyList.php";


    public static String stickerListUrl = baseUrl + "StickerList.php";
    public static String msgAddUrl = baseUrl + "MsgAdd.php";
    public static String getCoinUrl = baseUrl + "GetCoin.php";
    public static String planListUrl = baseUrl + "PlanList1.php";
    public static String videoCoinUrl = baseUrl + "VideoCoin.php";
    public static String dailyCheckInUrl = baseUrl + "DailyCheckIn.php";
    public static String transactionUrl = baseUrl + "Transaction.php";
    public static String partyCoinUrl = baseUrl + "PartyCoin.php";
    public static String partyReportUrl = baseUrl + "PartyReport.php";

}
