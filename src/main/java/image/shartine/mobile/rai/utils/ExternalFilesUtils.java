/*
 * Builds file names and directory paths inside the app's external files area. Each directory
 * getter asks the application instance for a named subdirectory and appends the platform
 * separator, so its result can be joined directly with a name from the name getters, as the
 * combined getters do. Image names wrap the current millisecond time between two random numbers
 * from NumberUtil, while PDF and zip names use the time alone. Every call to a name getter
 * produces a new name.
 */
package image.shartine.mobile.rai.utils;

import image.shartine.mobile.rai.app.BaseApp;

import java.io.File;

public class ExternalFilesUtils {
    public static String getImgJPGName(){
        // Each random part is 1 to 100000, joined to the time with no separator between the three
        // numbers.
        return "img_"+NumberUtil.random()+System.currentTimeMillis()+NumberUtil.random()+".jpg";
    }
    public static String getTmp_error_logPath(){
        // getExternalFilesDir creates the nested directory if it does not yet exist.
        return BaseApp.instance.getExternalFilesDir("tmp/Error/Log").getAbsolutePath() + File.separator;
    }

    public static String getAppLogoQrcodePath(){
        return BaseApp.instance.getExternalFilesDir("appLogoQrcode").getAbsolutePath() + File.separator;
    }

    public static String getImage2TextCameraPath(){
        return BaseApp.instance.getExternalFilesDir("Image2TextCamera").getAbsolutePath() + File.separator;
    }

    public static String getDocumentThumbPath(){
        return BaseApp.instance.getExternalFilesDir("DocumentThumb").getAbsolutePath() + File.separator;
    }
    public static String getIdcTmpPath(){
        return BaseApp.instance.getExternalFilesDir("IdcTmp").getAbsolutePath() + File.separator;
    }

    public static String getTmp_filter_picPath(){
        return BaseApp.instance.getExternalFilesDir("tmp/filter_pic").getAbsolutePath() + File.separator;
    }
    public static String getOutPath(){
        return BaseApp.instance.getExternalFilesDir("outPath").getAbsolutePath() + File.separator;
    }
    public static String getImage2TextCameraPathImgJPGName(){
        // The name is drawn anew on each call, so keep the returned path to refer to the same file
        // again.
        return getImage2TextCameraPath()+getImgJPGName();
    }
    public static String getPdfName(){
        // Depends only on the millisecond clock, so two calls in the same millisecond give the
        // same name.
        return "pdf_"+System.currentTimeMillis()+".pdf";
    }
    public static String getOutPathPdfName(){
        return getOutPath()+getPdfName();
    }

    public static String getImgName(){
        return "img_"+NumberUtil.random()+System.currentTimeMillis()+NumberUtil.random()+".png";
    }
    public static String getImgPath(){
        // Returns only a base name, with no directory and no extension.
        return "img_"+NumberUtil.random()+System.currentTimeMillis()+NumberUtil.random();
    }
    public static String getTmp_imgPath(){
        return BaseApp.instance.getExternalFilesDir("tmp/img").getAbsolutePath() + File.separator;
    }

    public static String getTmp_tmpOcrPath(){
        return BaseApp.instance.getExternalFilesDir("tmp/tmpOcr").getAbsolutePath() + File.separator;
    }

    public static String getSignaturePath(){
        return BaseApp.instance.getExternalFilesDir("signature").getAbsolutePath() + File.separator;
    }

    public static String getgetSignaturePathImgName(){
        return getSignaturePath()+getImgName();
    }

    public static String getZipName(){
        return "zip_"+System.currentTimeMillis()+".zip";
    }

    public static String getZipPath(){
        // Unlike the other getters, this subdirectory name starts with a slash.
        return BaseApp.instance.getExternalFilesDir("/zip").getAbsolutePath() + File.separator;
    }

    public static String getTmp_thumPath(){
        return BaseApp.instance.getExternalFilesDir("tmp/thum").getAbsolutePath()+ File.separator;
    }
    public static String getOutPathZipName(){
        // Zip files named here go into the output directory, not the one from getZipPath.
        return getOutPath()+getZipName();
    }


}
