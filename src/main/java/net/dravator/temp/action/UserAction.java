/*
 * Runs account operations in the background: registration by email or phone, login, password
 * recovery by email or phone, password change, and requesting or checking a verification code.
 * Each public method stores the fields it needs, sets doType and calls execute(true);
 * doInbackground dispatches to HttpRequestHelper and passes the result to update. A login with
 * user data also stores that user in the application object, SharedPreferences and the analytics
 * agent, then sends a package-specific broadcast. Fields are shared by all operations and never
 * cleared, so values from an earlier call stay set.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.content.Intent;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesDao;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * @ClassName: UserAction
 * @Description: 用户模块ACTION
 */

public class UserAction extends BaseAction
{
    // 用户注册
    private static final int REGISTER = 1;
    
    private static final int LOGIN = 2;

    private static final int FIND_PWD = 3;

    private static final int UPDATE_PWD = 4;

    private static final int GET_CHECK_CODE = 5;

    private static final int CHECK_CODE = 6;

    private static final int REGISTER_PHONE = 7;
    
    private static final int FIND_PWD_PHONE = 8;

    // 操作类型
    private int doType = 0;

    private String userName;

    private String pwd;

    private String email;

    private String oldPwd;

    private String newPwd;

    private String phone;
    
    private String code;
    
    /**
     * Passed unchanged to getCheckCode to select the kind of code requested.
     */
    private int captchaType = 0;
    /**
     * @Title: register
     * @Description: 注册
     * @param userName
     * @param pwd
     * @param email
     */
    public void register(String userName, String pwd, String email)
    {
        this.userName = userName;
        this.email = email;
        this.pwd = pwd;
        doType = REGISTER;
        execute(true);
    }

    public void registerPhone(String userName, String pwd, String phone)
    {
        this.userName = userName;
        this.phone = phone;
        this.pwd = pwd;
        doType = REGISTER_PHONE;
        execute(true);
    }

    public void login(String userName, String pwd)
    {
        this.userName = userName;
        this.pwd = pwd;
        doType = LOGIN;
        execute(true);
    }

    /**
     * @Title: findPwd
     * @Description: 找回密码
     * @param email
     */
    public void findPwd(String email)
    {
        this.email = email;
        doType = FIND_PWD;
        execute(true);
    }

    public void findPwdPhone(String phone, String newPwd)
    {
        this.phone = phone;
        this.newPwd = newPwd;
        doType = FIND_PWD_PHONE;
        execute(true);
    }

    /**
     * @Title: updatePwd
     * @Description: 用户修改密码
     * @param userId
     * @param oldPwd
     * @param newPwd
     */
    public void updatePwd(int userId, String oldPwd, String newPwd)
    {
        // Only the old and new passwords are sent; userId is not stored.
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        doType = UPDATE_PWD;
        execute(true);
    }

    /**
     * @Title: getCode
     * @Description: 获取验证码
     * @param phone
     * @param captchaType
     */
    public void getCode(String phone, int captchaType)
    {
        this.phone = phone;
        this.captchaType = captchaType;
        doType = GET_CHECK_CODE;
        execute(true);
    }
    
    /**
     * @Title: checkCode
     * @Description: 校验验证码
     * @param phone
     * @param code
     */
    public void checkCode(String phone, String code)
    {
        this.phone = phone;
        this.code = code;
        doType = CHECK_CODE;
        execute(true);
    }

    @Override
    protected void doInbackground()
    {
        switch (doType)
        {

        case REGISTER:
            StatusModel statusEntity = HttpRequestHelper.register(userName, pwd, email);
            update(statusEntity);
            break;

        case REGISTER_PHONE:
            StatusModel statusModel = HttpRequestHelper.registerByPhone(userName, pwd, phone);
            update(statusModel);
            break;
        
        case LOGIN:
            UserModelList userModelList = HttpRequestHelper.login(userName, pwd);
            // User info is saved only when both the list and its data are present, but update runs
            // either way, with null on a failed request.
            if (userModelList != null && userModelList.getData()!=null){
                saveUserInfo(userModelList.getData());
            }
            update(userModelList);
            break;

        case FIND_PWD:
            StatusModel result = HttpRequestHelper.findPwd(email);
            update(result);
            break;

        case FIND_PWD_PHONE:
            StatusModel model = HttpRequestHelper.findPwdPhone(phone, newPwd);
            update(model);
            break;

        case UPDATE_PWD:
            StatusModel status = HttpRequestHelper.updatePwd(oldPwd, newPwd);
            update(status);
            break;

        case GET_CHECK_CODE:
            StatusModel statusModle = HttpRequestHelper.getCheckCode(captchaType, phone);
            update(statusModle);
            break;

        case CHECK_CODE:
            StatusModel checkResult = HttpRequestHelper.checkCode(phone, code);
            update(checkResult);
            break;
        }
    }

    public UserAction(Context context)
    {
        super(context);
    }

    /**
     * @Title: saveUserInfo
     * @Description: 保存用户信息并且发送广播
     * @param userModel
     */
    public void saveUserInfo(UserModel userModel)
    {
        // The application object is set first, then preferences and analytics; the broadcast goes
        // out last, after all saves.
        if (userModel != null)
        {
            UIApplication.application.setUserModel(userModel);
            SharedPreferencesDao.saveUserId(context, userModel.getUserId());
            SharedPreferencesDao.saveUserName(context, userModel.getUserName());
            SharedPreferencesDao.saveUserEmail(context, userModel.getEmail());
            SharedPreferencesDao.saveUserLevel(context, userModel.getLevel());
            
            // Appending "" turns the user id into the string the analytics call takes.
            AnalyticsAgent.setUserId(context, userModel.getUserId()+"");
            AnalyticsAgent.setUserName(context, userModel.getUserName());
            
            String packs =  UIApplication.getInstance().getPackageName();
            // Takes the text after the last dot of the package name: "com.example.app" gives "app"
            // and the action "userChangeapp"; a name without a dot gives lastIndexOf -1, so the
            // whole name is used.
            String appSign =packs.substring(packs.lastIndexOf(".")+1,packs.length());
            Intent intent=new Intent("userChange"+appSign);
            UIApplication.getInstance().getBaseContext().sendBroadcast(intent);
        }
    }
    
}
