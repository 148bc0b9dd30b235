/*
 * Background work for the launch image, chosen by doType: load the cached image scaled to the
 * screen, download a new one for the current screen size, or copy the cached file into the
 * download folder under a date-based name. Each public start method sets doType and calls
 * execute(true), and doInbackground passes its result to update. getDoType tells the receiver
 * which job produced the result.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.graphics.Bitmap;

import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.ScreenSize;
import net.dravator.temp.media.BitmapScaleUtil;

public class StartImgAction extends BaseAction {

    /*** 获取 */
    public static final int DO_LOAD = 1;

    /**下载*/
    public static final int DO_DOWNLOAD = 2;

    /**存储到相应的文件夹*/
    public static final int DO_SAVE_LOCAL = 3;
    
    /**
     * 0 matches no case, so running before any start method passes nothing to update.
     */
    private int doType = 0;

    private int returnType = 0;

    public StartImgAction(Context context) {
        super(context);
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    /**
     * 加载启动画面
     */
    public void startImageLoad() {
        doType = DO_LOAD;
        execute(true);
    }
    
    /**
     * 下载启动画面
     */
    public void startImageDownload() {
        doType = DO_DOWNLOAD;
        execute(true);
    }

    /**
     * 保存到本地
     */
    public void saveLocal(){
        doType = DO_SAVE_LOCAL;
        execute(true);
    }
    
    @Override
    public void doInbackground() {
        switch (doType) {
            case DO_LOAD:
                Bitmap bitmap = null;
                // With no cached file, update receives null.
                if(hasStartImage()){
                    bitmap = BitmapScaleUtil.scaleBitmapToScreenSize(context, FilePathUtil.STARTIMG_PIC_CACHE);
                }
                update(bitmap);
                break;
            case DO_DOWNLOAD:
                // null means the download failed.
                update(HttpRequestHelper.getStartImage(ScreenSize.getScreenSizeIndex(context)));
                break;
            case DO_SAVE_LOCAL:
            // The destination path is the download folder plus the current date plus ".jpg".
            update(FileRwUtil.writeFileToDir(FilePathUtil.STARTIMG_PIC_CACHE,
                    FilePathUtil.DOWNLOAD_PIC_CACHE+ SimpleDate.getCurrentDate()+".jpg"));
            break;
        }
    }

    public int getDoType(){
        return doType;
    }
    
    /**
     * Checks the same cache path that DO_LOAD reads and DO_SAVE_LOCAL copies from.
     */
    public boolean hasStartImage() {
        return FileRwUtil.hasFile(FilePathUtil.STARTIMG_PIC_CACHE);
    }
}
