/*
 * Background requests for photo-sharing themes: the picture-set list, theme detail, comment list,
 * posting a comment, submitting an entry and the detail image list. Each public method stores its
 * arguments and sets doType; most also call execute(true), but getConventientlyShoot and
 * getShootCommentList only set state, so the caller has to start execution afterwards.
 * doInbackground dispatches on doType, calls HttpRequestHelper and passes the result to update.
 * The list requests take their page number from getCurrentPage, and the parameter map is shared
 * and reset before each map-based request.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.ShootDetailImgModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.data.HttpRequestHelper;

public class TakePhotoAction extends BaseAction {

    /**
     * 便捷拍
     */
    private static final int CONVENTIENTLY_SHOOT_LIST = 1;

    /**
     * 拍客主题详情
     */
    private static final int SHOOT_DETAIL_LIST = 2;

    /**
     * 拍客评论列表
     */
    public static final int SHOOT_COMMENT_LIST = 3;

    /** 提交评论 */
    private static final int SHOOT_COMMENT = 4;

    /** 拍客投稿 */
    private static final int SHOOT_UPLOAD = 5;

    /** 拍客海报 */
    private static final int SHOOT_DETAIL_IMG_LIST = 6;

    /**
     * setDoType can also change this before execution, so the case that runs is whatever value is
     * set last.
     */
    private int doType;

    private String mid;

    private String themeId;

    /**
     * One map reused across requests; initMap must run before it is filled.
     */
    private HashMap<String, Object> requestParams;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 投稿信息
     */
    private ShootUploadinfo shootEntity;

    private String action;

    public TakePhotoAction(Context context) {
        super(context);
    }

    /**
     * Sets state only; no request starts until execution is triggered separately.
     */
    public void getConventientlyShoot(String mid) {
        doType = CONVENTIENTLY_SHOOT_LIST;
        this.mid = mid;
    }

    public void getShootDetail(String themeId, String action) {
        this.themeId = themeId;
        this.action = action;
        doType = SHOOT_DETAIL_LIST;
        execute(true);
    }

    /**
     * Like getConventientlyShoot, this does not call execute.
     */
    public void getShootCommentList(String themeId) {
        this.themeId = themeId;
        doType = SHOOT_COMMENT_LIST;
    }

    public void submitShootComment(String themeId, String content) {
        this.content = content;
        this.themeId = themeId;
        doType = SHOOT_COMMENT;
        execute(true);
    }

    /**
     * 投稿，信息转为JSON后编码提交
     * 
     * @param shootEntity
     */

    public void submitUpload(ShootUploadinfo shootEntity, String mid) {
        this.shootEntity = shootEntity;
        this.mid = mid;
        doType = SHOOT_UPLOAD;
        execute(true);
    }

    public void getShootDetailImgList(String themeId) {
        this.themeId = themeId;
        doType = SHOOT_DETAIL_IMG_LIST;
        execute(true);
    }

    @Override
    public void doInbackground() {
        switch (doType) {
        case CONVENTIENTLY_SHOOT_LIST:
            initMap();
            requestParams.put("action", "News/GetAtlasList");
            // Page sizes are sent as strings: 14 picture sets per page here, 15 comments per page
            // in the comment list.
            requestParams.put("pageSize", "14");
            requestParams.put("mid", mid);
            // Page number comes from the inherited paging state, so fetching the next page means
            // advancing it before executing again.
            requestParams.put("pageNo", getCurrentPage());
            List<ImgModel> ConvenientlyList = HttpRequestHelper
                    .getImgList(requestParams);
            update(ConvenientlyList);
            break;

        case SHOOT_DETAIL_LIST:
            ShootDetailModle shootDetailModle = HttpRequestHelper
                    .getShootDetial(themeId, action);
            update(shootDetailModle);
            break;

        case SHOOT_COMMENT_LIST:
            initMap();
            requestParams.put("action", "News/GetNewsCommentList");
            requestParams.put("pageSize", "15");
            requestParams.put("atlasid", themeId);
            requestParams.put("pageNo", getCurrentPage());
            List<CommentModel> arrayList = HttpRequestHelper
                    .getCommentList(requestParams);
            update(arrayList);
            break;

        case SHOOT_COMMENT:
            initMap();
            requestParams.put("action", "News/InsertComment");
            requestParams.put("content", content);
            // Comments are tied to the theme through the atlasid key, the same key the comment
            // list uses.
            requestParams.put("atlasid", themeId);
            StatusModel result = HttpRequestHelper.submitComment(requestParams);
            update(result);
            break;

        case SHOOT_UPLOAD:
            // The entry is serialised to JSON and then encoded before it is sent with mid.
            Gson gson=new Gson();
            String param=gson.toJson(shootEntity);
            param = DecodeUitl.encode(param);
            StatusModel upload = HttpRequestHelper.submitShootUpload(param,
                    mid);
            update(upload);
            break;

        case SHOOT_DETAIL_IMG_LIST:
            List<ShootDetailImgModel> entities = HttpRequestHelper
                    .getShootDetailImgList(themeId);
            update(entities);
            break;
        }
    }

    private void initMap() {
        if (null == requestParams) {
            // Clearing drops keys from the previous request; without it, pageSize and pageNo from
            // a list request would also go out with a comment submission.
            requestParams = new HashMap<String, Object>();
        } else {
            requestParams.clear();
        }
    }

    /**
     * @return the doType
     */
    public int getDoType() {
        return doType;
    }

    /**
     * @param doType
     *            the doType to set
     */
    public void setDoType(int doType) {
        this.doType = doType;
    }

}
