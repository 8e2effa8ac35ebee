/*
 * Wraps the Storage Access Framework tree rooted at the primary volume's Android/data folder so an
 * Activity can copy, read, write, list, rename and delete files there, and can open the
 * all-files-access settings screen. The expected order is requestPermission, then savePermissions
 * with the result the Activity receives, then isPermissions to confirm the grant. Most methods
 * start from a fresh DocumentFile for the tree root, split their path on "/", skip empty segments
 * and descend one directory at a time through getDocumentFile1, and most of them create any
 * missing segment on the way. Most failures are printed and turned into false, null or an empty
 * result rather than thrown.
 */
package image.shartine.mobile.rai.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * Apart from the Activity and request code held per instance, the only state is the static
 * rootPath used by the traversal logging.
 */
public class DataTools {

    /**
     * The Activity doubles as the Context for every DocumentFile and ContentResolver call,
     * launches the picker and settings screens through startActivityForResult, and posts asyncRead
     * callbacks with runOnUiThread.
     */
    private Activity context;
    /**
     * Code sent with the tree picker in requestPermission; savePermissions ignores any result
     * whose code differs from it.
     */
    int requestCode;

    /**
     * Both values are stored as given and never checked, so a null Activity fails only at the
     * first call that uses it.
     */
    public DataTools(Activity context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    /**
     * Launches the system folder picker with ACTION_OPEN_DOCUMENT_TREE and suggests the
     * Android/data tree as the starting place through EXTRA_INITIAL_URI. The result comes back to
     * the Activity under requestCode and is meant to be passed to savePermissions.
     */
    public void requestPermission() {
        // Uri.encode escapes the colon and the slash, so the document id "primary:Android/data"
        // stays a single segment of the tree URI.
        String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
        // fromTreeUri only turns the tree URI into the document URI of the tree root for the
        // initial-location extra; if it returns null, getUri throws here and no picker opens.
        Uri initUri = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath)).getUri();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Asks for read, write, prefix (every descendant) and persistable access, so the returned
        // tree can then be kept with takePersistableUriPermission.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initUri);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the picker's grant across app restarts. It acts only when the code matches
     * this.requestCode, the platform is KitKat or later and the intent carries a URI; a null
     * intent throws inside the try and is only printed.
     */
    public void savePermissions(int requestCode, Intent data) {

        if (this.requestCode != requestCode) {
            return;
        }

        // takePersistableUriPermission exists from KitKat on, so older platforms skip the whole
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // This is whatever tree the user picked, which may differ from the suggested
                // Android/data tree; it is kept as is, while isPermissions checks only the
                // Android/data tree URI.
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // The mode is the read bit taken from the result flags OR'ed with the write bit,
                // so write is always requested and read only when the picker granted it.
                context.getContentResolver().takePersistableUriPermission(
                        uri, (data.getFlags()
                                & Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The answer is canRead on the Android/data tree root, so it is false when no grant covers
     * that tree.
     */
    public boolean isPermissions() {
        String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
        boolean isPermissions = false;
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
        // fromTreeUri returns null on platforms without tree documents, which counts as no access.
        if (documentFile == null) {
            Log.w("DataTools", "false");
            return isPermissions;
        }
        Log.w("DataTools", "canRead =" + documentFile.canRead());
        return documentFile.canRead();
    }

    /**
     * 拷贝外部文件到data目录
     *
     * @param targetDir:pathname目标路径
     * @param srcPath:源文件路径
     * @param targetFileName:目标文件名
     * @param MimeTypes：文件类型
     */
    public boolean copyToData(String srcPath, String targetDir, String targetFileName, String MimeTypes) {

        // textual strips every occurrence of targetFileName from targetDir, so "/pkg/files/a.jpg"
        // with name "a.jpg" becomes "/pkg/files/". If either argument is empty, targetDir becomes
        // "" and the file lands in the tree root.
        targetDir = textual(targetDir, targetFileName, "");

        File sourceFile = new File(srcPath);
        // The source is a plain filesystem path and is checked with File before any tree access; a
        // missing source returns false without touching the tree.
        if (!sourceFile.exists()) {
            return false;
        }

        try {
            InputStream inputStream = new FileInputStream(srcPath);
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            // Walks the segments below the tree root and creates each missing one. Example:
            // "/pkg/files/" splits into "", "pkg", "files"; the empty one is skipped, so the file
            // ends up in pkg/files. If createDirectory returns null, a later call on parentDoc
            // throws and the method returns false.
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {

                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            DocumentFile documentFile = null;
            // exists turns findFile's null for a missing name into false, so an absent file is
            // created with the given MIME type instead of being looked up.
            if (exists(parentDoc, targetFileName)) {
                documentFile = parentDoc.findFile(targetFileName);
            } else {
                documentFile = parentDoc.createFile(MimeTypes, targetFileName);
            }
            // An existing file is opened for writing in "wt" mode, so the existing content is
            // truncated and overwritten.
            OutputStream outputStream = context.getContentResolver().openOutputStream(documentFile.getUri(), "wt");
            byte[] tempbyte = new byte[1024];
            int len;
            // read returns the count actually read and only that many bytes are written, so the
            // last chunk of a 1324-byte file is written as 300 bytes, not 1024.
            while ((len = inputStream.read(tempbyte)) != -1) {
                outputStream.write(tempbyte, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 拷贝外部文件到data目录
     *
     * @param targetDir:pathname目标路径
     * @param srcPath:源文件路径
     * @param targetFileName:目标文件名
     * @param MimeTypes：文件类型
     */
    public boolean copyToData_cover(String srcPath, String targetDir, String targetFileName, String MimeTypes) {

        // Same steps as copyToData, including stripping targetFileName from targetDir; the only
        // difference is how the output stream is opened below.
        targetDir = textual(targetDir, targetFileName, "");

        File sourceFile = new File(srcPath);
        if (!sourceFile.exists()) {
            return false;
        }

        try {
            InputStream inputStream = new FileInputStream(srcPath);
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {

                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            DocumentFile documentFile = null;
            if (exists(parentDoc, targetFileName)) {
                documentFile = parentDoc.findFile(targetFileName);
            } else {
                documentFile = parentDoc.createFile(MimeTypes, targetFileName);
            }
            // Opened in the resolver's default "w" mode, not the explicit "wt" that copyToData
            // uses; only "wt" asks for existing content to be truncated.
            OutputStream outputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
            byte[] tempbyte = new byte[1024];
            int len;
            while ((len = inputStream.read(tempbyte)) != -1) {
                outputStream.write(tempbyte, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Returns the directory at path below the Android/data tree and creates missing segments, so
     * "/pkg/cache" yields pkg/cache. An empty or all-slash path returns the tree root itself, and
     * null comes back when any step throws.
     */
    public DocumentFile getDocumentFile(String path) {
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Static variant that needs only a Context and returns the document URI of the Android/data
     * tree root, or null when fromTreeUri returns null or anything throws. It builds the URI the
     * same way whether a grant exists or not.
     */
    public static Uri getRootDocumentFileUri(Context context) {
        DocumentFile rootdoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            rootdoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            return rootdoc.getUri();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从data目录获取文件输入流
     *
     * @param targetDir:pathname目标路径
     * @param targetFileName:目标文件名
     */
    public InputStream getInputStream(String targetDir, String targetFileName) {

        // As in copyToData, the file name is stripped from targetDir first, so the walk stops at
        // the folder that should hold the file.
        targetDir = textual(targetDir, targetFileName, "");
        InputStream inputStream = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {

                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                // Missing folders are created even though this method only reads, so a lookup
                // under an absent path leaves empty directories behind.
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            DocumentFile documentFile = null;
            // An absent file returns null at once without opening anything; a non-null stream
            // belongs to the caller, who has to close it.
            if (exists(parentDoc, targetFileName)) {
                documentFile = parentDoc.findFile(targetFileName);
            } else {
                return null;
            }
            inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * 拷贝外部文件到data目录
     *
     * @param targetDir:pathname目标路径
     * @param srcPath:源文件路径
     * @param targetFileName:目标文件名
     * @param MimeTypes：文件类型
     */
    public boolean copyToData_find_cover(DocumentFile parentDoc, String srcPath, String targetDir, String targetFileName, String MimeTypes) {

        // Unlike the other copy methods, the walk starts from the parentDoc the caller passes, so
        // targetDir is relative to that directory and the caller picks the tree. A null parentDoc
        // makes the first createDirectory, createFile or findFile call throw, so the method
        // returns false.
        targetDir = textual(targetDir, targetFileName, "");

        File sourceFile = new File(srcPath);
        if (!sourceFile.exists()) {
            return false;
        }

        try {
            InputStream inputStream = new FileInputStream(srcPath);
            DocumentFile newPathPf;
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {

                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            DocumentFile documentFile = null;
            if (exists(parentDoc, targetFileName)) {
                documentFile = parentDoc.findFile(targetFileName);
            } else {
                documentFile = parentDoc.createFile(MimeTypes, targetFileName);
            }
            // Default "w" mode as in copyToData_cover, not "wt".
            OutputStream outputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
            byte[] tempbyte = new byte[1024];
            int len;
            while ((len = inputStream.read(tempbyte)) != -1) {
                outputStream.write(tempbyte, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 从data目录拷贝文件到外部
     *
     * @param targetDir:源文件所在的路径
     * @param targetSrcFileName:源文件名
     * @param targetPath:外部文件路径
     */
    public boolean copyToSdcard(String targetDir, String targetSrcFileName, String targetPath) {

        // Copies targetSrcFileName from targetDir in the Android/data tree to the filesystem path
        // targetPath. targetDir is walked as given, without the name stripping the copyToData
        // methods apply, and missing folders are created on the way.
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            // findFile returns null for a missing name; getUri then throws and the method returns
            // false.
            DocumentFile documentFile = parentDoc.findFile(targetSrcFileName);
            InputStream inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
            // FileOutputStream creates targetPath or truncates an existing file there; its parent
            // directory must already exist, otherwise the open throws and false is returned.
            FileOutputStream outputStream = new FileOutputStream(targetPath);
            byte[] tempbyte = new byte[1024];
            int len;
            while ((len = inputStream.read(tempbyte)) != -1) {
                outputStream.write(tempbyte, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 从Uri拷贝文件到外部
     *
     * @param targetPath:外部文件路径
     */
    public static boolean copyToSdcard(Context context, Uri uri, String targetPath) {

        // Copies whatever the resolver opens for uri to the file at targetPath, so it works for
        // any readable content URI, not only documents in the Android/data tree. Any exception,
        // including one from opening either side, gives false.
        LogUtils.w("DataTools", "targetPath =" + targetPath);
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(targetPath);
            byte[] tempbyte = new byte[1024];
            int len;
            while ((len = inputStream.read(tempbyte)) != -1) {
                outputStream.write(tempbyte, 0, len);
            }
            inputStream.close();
            outputStream.close();
            LogUtils.w("DataTools", "targetPath =11111");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 从data目录删除文件
     *
     * @param path：无需申请权限目录拼接上文件名
     * @param deleteFileName:删除的文件名
     */
    public boolean delete(String path, String deleteFileName) {
        // Deletes deleteFileName from the folder derived from path and returns the result of
        // DocumentFile.delete. Missing folders of the derived directory are created before the
        // lookup, as in the other walks.
        try {
            // Keeps what follows the second "data/" and drops the last segment. The path is that of
            // a document in the Android/data tree, so "/tree/primary:Android/data/document/
            // primary:Android/data/pkg/cache/x.jpg" gives "pkg/cache". If "data/" appears fewer
            // than twice, dir is "" and the file is looked up at the tree root.
            String dir = StringUtils.substringBeforeLast(StringUtils.substringAfter(StringUtils.substringAfter(path, "data/"), "data/"), "/");
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = dir.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            // A missing name gives null here, so the log line below throws and the method returns
            // false without deleting anything.
            DocumentFile documentFile2 = parentDoc.findFile(deleteFileName);
            LogUtils.w("DataTools", "documentFile2 =" + documentFile2.getUri().getPath());
            return documentFile2.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * data目录文件重命名
     *
     * @param oldDir：文件所在目录
     * @param oldName:原文件名
     * @param newName:新文件名
     */
    public boolean renameTo(String oldDir, String oldName, String newName) {
        // Renames oldName inside oldDir, relative to the Android/data tree, to newName. oldDir is
        // walked as given and missing folders are created; a missing oldName makes findFile return
        // null, the chained renameTo throws and false comes back.
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = oldDir.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            // findFile matches a child by name whether it is a file or a folder, so this can also
            // rename a subfolder of oldDir.
            return parentDoc.findFile(oldName).renameTo(newName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns the display names of the direct children of targetDir, files and folders alike, in
     * the order listFiles gives them. Missing folders are created first, so an unknown path yields
     * an empty array; null comes back only when something throws.
     */
    public String[] getList(String targetDir) {
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            DocumentFile[] documentFiles = parentDoc.listFiles();
            String[] names = new String[documentFiles.length];
            for (int j = 0; j < documentFiles.length; j++) {
                names[j] = documentFiles[j].getName();
            }
            return names;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否存在目录
     *
     * @param path：无需申请权限目录，一个完整的目录
     */
    public boolean dirIsExist(String path) {
        // Walks path without creating anything and returns false at the first segment that is
        // missing or is not a directory, since getDocumentFile1 matches directories only. Example:
        // "/pkg/files" with pkg present but no files folder returns false at "files". An empty
        // path checks the tree root itself.
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    return false;
                } else {
                    parentDoc = childDir;
                }
            }
            return parentDoc.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 修改目录名
     *
     * @param oldfilePath：一个完整的目录
     * @param newfileName：新的目录名
     */
    public boolean reNameDir(String oldfilePath, String newfileName) {
        // Same non-creating walk as dirIsExist; on success the last directory reached is renamed
        // in place, so "/pkg/old" with "new" turns pkg/old into pkg/new. A missing segment returns
        // false before any rename.
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            String[] paths = oldfilePath.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    return false;
                } else {
                    parentDoc = childDir;
                }
            }
            return parentDoc.renameTo(newfileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes data as the whole content of targetFileName inside dst and creates the folders and
     * the file as needed. dst is walked as given, without name stripping, and the stream opens in
     * the default "w" mode before doDataOutput2 writes and closes it.
     */
    public boolean write(String dst, String targetFileName, String MimeTypes, byte[] data) {
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String[] paths = dst.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;

                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }

            DocumentFile documentFile = null;
            // Same exists-or-createFile choice as the copy methods; a null from createFile makes
            // getUri throw, and false is returned.
            if (exists(parentDoc, targetFileName)) {
                documentFile = parentDoc.findFile(targetFileName);
            } else {
                documentFile = parentDoc.createFile(MimeTypes, targetFileName);
            }

            OutputStream outputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
            return doDataOutput2(data, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从data目录获取字节流
     *
     * @param targetDir：文件所在的目录
     * @param targetFileName:目标文件名
     */
    public byte[] read(String targetDir, String targetFileName) {

        // Returns the whole file as a byte array, or null when a folder or the file is missing or
        // any step fails. Unlike most walks here nothing is created: parentDoc is simply replaced
        // by each getDocumentFile1 result.
        ByteArrayOutputStream byteArrayOutputStream = null;
        InputStream inputStream = null;
        byte[] byteArray = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");
            DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            String[] paths = targetDir.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                // Example: "/pkg/none/x" with no "none" folder gives null at "none",
                // getDocumentFile1(null, "x") returns null again, and findFile below throws, which
                // sends control to the catch.
                parentDoc = getDocumentFile1(parentDoc, paths[i]);
            }

            DocumentFile documentFile = parentDoc.findFile(targetFileName);

            inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
            int len = 0;
            // Reads in 1024-byte chunks until read returns -1 and returns everything collected in
            // byteArrayOutputStream.
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            byteArray = byteArrayOutputStream.toByteArray();
            return byteArray;
        } catch (Exception e) {
            e.printStackTrace();
            // The streams are closed here only when the input had been opened; byteArray is still
            // null at this point, so the method returns null.
            if (inputStream != null) {
                try {
                    inputStream.close();
                    byteArrayOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    /**
     * 从data目录获取字节流
     *
     * @param targetDir：文件所在的目录
     * @param targetFileName:目标文件名
     */

    public void asyncRead(String targetDir, String targetFileName, int taskId, AsyncRead asyncRead) {
        // Runs read on a new thread and always calls back on the UI thread, passing null when the
        // read fails. taskId lets the caller match callbacks to requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts its own thread with no queue or limit, so callbacks from
                // several calls may arrive in a different order from the calls.
                byte[] finalByteArray = read(targetDir, targetFileName);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        asyncRead.onRead(finalByteArray, taskId);
                    }
                });
            }
        }).start();
    }

    /**
     * 是否拥有所有文件的操作权
     */

    public boolean isAllFilePermission() {
        // Below Android 11 (R) the answer is always false, since isExternalStorageManager does not
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return false;
    }

    /**
     * 申请所有文件的操作权
     */

    public void requestAllFilePermission(int RequestCode) {

        // Opens the settings page where the user can grant all-files access to this app, addressed
        // by a "package:" URI. The result returns to the Activity under the RequestCode parameter,
        // not the requestCode field, and nothing happens below R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            myIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivityForResult(myIntent, RequestCode);
        }
    }

    /**
     * Writes the whole array in one call and closes the stream in both outcomes; true comes back
     * only when the write and the first close succeed. Only IOException is caught, so a null array
     * throws out to the caller, where write turns it into false.
     */
    private boolean doDataOutput2(byte[] bytes, OutputStream o) {
        try {
            o.write(bytes, 0, bytes.length);
            o.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                o.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only when a child named target exists; findFile returns null for a missing name, the
     * exists call on it throws inside the try and the result stays false. findFile matches files
     * and folders alike.
     */
    private boolean exists(DocumentFile parentDocumentFile, String target) {
        boolean exists = false;
        try {
            exists = parentDocumentFile.findFile(target).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Returns the first child of parentDocumentFile that is a directory named targetDirName, or
     * null for a null parent or no match; unlike getDocumentFile1, exceptions from listing reach
     * the caller.
     */
    private DocumentFile getDocumentFile(DocumentFile parentDocumentFile, String targetDirName) {
        if (parentDocumentFile == null) {
            return null;
        }
        DocumentFile[] documentFile = parentDocumentFile.listFiles();
        for (int i = 0; i < documentFile.length; i++) {
            if (documentFile[i].getName().equals(targetDirName) && documentFile[i].isDirectory()) {
                return documentFile[i];
            }
        }
        return null;
    }

    /**
     * The lookup every walk uses. It lists all children, one query per step, and returns the first
     * directory whose name equals targetDirName exactly, case included; a file with that name does
     * not match. Null covers a null parent, no match and any exception while listing.
     */
    private DocumentFile getDocumentFile1(DocumentFile parentDocumentFile, String targetDirName) {
        if (parentDocumentFile == null) {
            return null;
        }
        try {
            DocumentFile[] documentFile = parentDocumentFile.listFiles();
            for (int i = 0; i < documentFile.length; i++) {
                if (documentFile[i].getName().equals(targetDirName) && documentFile[i].isDirectory()) {
                    return documentFile[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces every literal occurrence of replacePath in outerPath with insertPath. \Q and \E
     * make replaceAll treat replacePath as plain text, so the dot in "a.jpg" matches only a dot.
     * Example: ("/pkg/a.jpg", "a.jpg", "") gives "/pkg/". Either of the first two arguments empty
     * gives "".
     */
    private static String textual(String outerPath, String replacePath, String insertPath) {
        if ("".equals(replacePath) || "".equals(outerPath)) return "";
        String diffPath = outerPath.replaceAll("\\Q" + replacePath + "\\E", insertPath);
        return diffPath;
    }

    /**
     * Callback for asyncRead: onRead runs on the UI thread with the file bytes or null, and readId
     * is the taskId passed to asyncRead.
     */
    public interface AsyncRead {
        void onRead(byte[] byteArray, int readId);
    }

    /**
     * Static and shared by every caller: traverseAndroidDirectory sets it to the current top-level
     * folder name before each recursion, and traverseChildDirectory only reads it to prefix log
     * lines. Called directly, traverseChildDirectory uses whatever name was set last, or "" if
     * none.
     */
    private static String rootPath = "";

    /**
     * Walks every folder under the Android/data tree and logs image-like file names, one top-level
     * folder at a time; nothing is returned or stored apart from rootPath. A null tree does
     * nothing, and an exception from any subtree stops the remaining folders, because one try
     * covers the whole loop.
     */
    public static void traverseAndroidDirectory(Context context) {
        LogUtils.w("traverseChildDirectory", "start1");
        DocumentFile parentDoc = DocumentFile.fromTreeUri(context, Uri.parse("content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data")));
        if (parentDoc != null) {
            try {
                DocumentFile[] documentFiles = parentDoc.listFiles();
                LogUtils.w("traverseChildDirectory", "documentFiles length = " + documentFiles.length);
                for (int i = 0; i < documentFiles.length; i++) {
                    rootPath = documentFiles[i].getName();
                    LogUtils.w("traverseChildDirectory" + i, "ChildDirectory path =" + documentFiles[i].getName());
                    traverseChildDirectory(documentFiles[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first: each subdirectory is fully visited before the files after it in the listing.
     * Matching uses contains, so it is case-sensitive and looks anywhere in the name, e.g.
     * "a.jpg.tmp" is logged while "A.JPG" is not. Exceptions, including a null name, go to the
     * caller.
     */
    public static void traverseChildDirectory(DocumentFile parentDoc) {
        for (DocumentFile documentFile : parentDoc.listFiles()) {
            if (documentFile.isDirectory()) {
                traverseChildDirectory(documentFile);
                continue;
            }
            String fileName = documentFile.getName();
            if (fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".png") || fileName.contains(".gif") || fileName.contains(".webp") || fileName.contains(".bmp")) {
                LogUtils.w("traverseChildDirectory", "ChildFile path =" + rootPath + "/" + fileName + "&& ParentFile = " + documentFile.getParentFile().getName());
            }
        }
    }

    /**
     * 获取微信的缓存目录
     */
    public DocumentFile getWechatCacheDirectory() {
        // Returns the directory at the fixed two-level path below the tree root and creates either
        // level when missing, so it can yield a directory even where that package folder never
        // existed; null only when a step throws.
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String path = "/com.tencent.mm/cache";
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            LogUtils.w("DataTools", "getWechatCacheDirectory =" + parentDoc.getUri().getPath());
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取微信的图片目录
     */
    public DocumentFile getWechatMicroMsgDirectory() {
        // Same walk as getWechatCacheDirectory with a different second level. If the last
        // createDirectory returns null, the log line throws and the method returns null.
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String path = "/com.tencent.mm/MicroMsg";
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            LogUtils.w("DataTools", "getWechatMicroMsgDirectory =" + parentDoc.getUri().getPath());
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取QQ的缓存目录
     */
    public DocumentFile[] getQQCacheDirectory() {
        // Resolves each fixed path below into a directory, starting every entry from a fresh tree
        // root and creating missing levels. Each entry has its own try, so a failure leaves that
        // slot null and the loop goes on; the result always has 15 slots in the order of path.
        String mPrimaryStorageRootPath;
        DocumentFile parentDoc;
        String[] path = new String[15];
        path[0] = "/com.tencent.mobileqq/cache/share";
        path[1] = "/com.tencent.mobileqq/cache/file/download_cache";
        path[2] = "/com.tencent.mobileqq/cache/file/temp_picture";
        path[3] = "/com.tencent.mobileqq/cache/file/temp_qzone";
        path[4] = "/com.tencent.mobileqq/files/ae/ae_editor";
        path[5] = "/com.tencent.mobileqq/files/ae/camera/capture";
        path[6] = "/com.tencent.mobileqq/files/ae/cammera/capture";
        path[7] = "/com.tencent.mobileqq/qzone/imageV2";
        path[8] = "/com.tencent.mobileqq/qzone/gallerytmp";
        path[9] = "/com.tencent.mobileqq/Tencent/MobileQQ/chatpic";
        path[10] = "/com.tencent.mobileqq/Tencent/MobileQQ/thumb";
        path[11] = "/com.tencent.mobileqq/Tencent/MobileQQ/photo";
        path[12] = "/com.tencent.mobileqq/Tencent/QQ_Images";
        path[13] = "/com.tencent.mobileqq/Tencent/QQfile_recv";
        path[14] = "/com.tencent.mobileqq/Tencent/QQ_Favorite";
        DocumentFile[] documentFiles = new DocumentFile[15];
        // The bound 15 has to match both array sizes above; adding a path means changing all
        // three.
        for (int j = 0; j < 15; j++) {
            try {
                mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

                parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
                DocumentFile newPathPf;
                String Path = path[j];
                String[] paths = Path.split("/");
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].equals(""))
                        continue;
                    DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                    if (childDir == null) {
                        newPathPf = parentDoc.createDirectory(paths[i]);
                        parentDoc = newPathPf;
                    } else {
                        parentDoc = childDir;
                    }
                }
                documentFiles[j] = parentDoc;
                LogUtils.w("DataTools", "getQQCacheDirectory =" + parentDoc.getUri().getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return documentFiles;
    }

    /**
     * 获取QQ的图片目录
     */
    public DocumentFile getQQPhotoDirectory() {
        // Returns the directory at the fixed three-level path below and creates missing levels;
        // null when any step throws, including the log line on a null result.
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String path = "/com.tencent.mobileqq/Tencent/MobileQQ";
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            LogUtils.w("DataTools", "getQQPhotoDirectory =" + parentDoc.getUri().getPath());
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取QQ的文件目录
     */
    public DocumentFile getQQFileRecvDirectory() {
        // Same create-as-needed walk as getQQPhotoDirectory, ending at a different third level.
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String path = "/com.tencent.mobileqq/Tencent/QQfile_recv";
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            LogUtils.w("DataTools", "getQQFileRecvDirectory =" + parentDoc.getUri().getPath());
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取QQ的视频目录
     */
    public DocumentFile getQQFileShortvideoDirectory() {
        // Same walk; folders created at earlier levels stay in place even when a later step fails.
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String path = "/com.tencent.mobileqq/Tencent/shortvideo";
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            LogUtils.w("DataTools", "getQQFileShortvideoDirectory =" + parentDoc.getUri().getPath());
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取QQ的拍照目录
     */
    public DocumentFile getQQFileFilesDirectory() {
        // Same walk; the caller gets a directory handle to list or search, or null on failure.
        DocumentFile parentDoc = null;
        try {
            String mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

            parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
            DocumentFile newPathPf;
            String path = "/com.tencent.mobileqq/files/ae";
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].equals(""))
                    continue;
                DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                if (childDir == null) {
                    newPathPf = parentDoc.createDirectory(paths[i]);
                    parentDoc = newPathPf;
                } else {
                    parentDoc = childDir;
                }
            }
            LogUtils.w("DataTools", "getQQFileFilesDirectory =" + parentDoc.getUri().getPath());
            return parentDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取QQDOC目录
     */
    public DocumentFile[] getQQFileDocDirectory() {
        // Resolves five fixed paths like getQQCacheDirectory, but the catch returns null for the
        // whole call on the first failure, so callers get either all five directories or null.
        // Folders created for earlier entries stay in place.
        String mPrimaryStorageRootPath;
        DocumentFile parentDoc;
        String[] path = new String[5];
        path[0] = "/com.tencent.mobileqq/cache/share";
        path[1] = "/com.tencent.mobileqq/cache/file/download_cache";

        path[2] = "/com.tencent.mobileqq/Tencent/files/tbs";
        path[3] = "/com.tencent.mobileqq/Tencent/QQfile_recv";
        path[4] = "/com.tencent.mobileqq/Tencent/QQ_Favorite";
        DocumentFile[] documentFiles = new DocumentFile[5];
        // The bound 5 has to match both array sizes above.
        for (int j = 0; j < 5; j++) {
            try {
                mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

                parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
                DocumentFile newPathPf;
                String Path = path[j];
                String[] paths = Path.split("/");
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].equals(""))
                        continue;
                    DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                    if (childDir == null) {
                        newPathPf = parentDoc.createDirectory(paths[i]);
                        parentDoc = newPathPf;
                    } else {
                        parentDoc = childDir;
                    }
                }
                documentFiles[j] = parentDoc;
                LogUtils.w("DataTools", "getQQPhotoDirectory =" + parentDoc.getUri().getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return documentFiles;
    }

    /**
     * 获取QQ音频目录
     */
    public DocumentFile[] getQQFileAudioDirectory() {
        // Same all-or-nothing behaviour as getQQFileDocDirectory over a different five paths; the
        // first path and the last two are shared with that method.
        String mPrimaryStorageRootPath;
        DocumentFile parentDoc;
        String[] path = new String[5];
        path[0] = "/com.tencent.mobileqq/cache/share";
        path[1] = "/com.tencent.mobileqq/qq/video";
        path[2] = "/com.tencent.mobileqq/Tencent/mobileQQ/qqmusic";
        path[3] = "/com.tencent.mobileqq/Tencent/QQfile_recv";
        path[4] = "/com.tencent.mobileqq/Tencent/QQ_Favorite";
        DocumentFile[] documentFiles = new DocumentFile[5];
        for (int j = 0; j < 5; j++) {
            try {
                mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

                parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
                DocumentFile newPathPf;
                String Path = path[j];
                String[] paths = Path.split("/");
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].equals(""))
                        continue;
                    DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                    if (childDir == null) {
                        newPathPf = parentDoc.createDirectory(paths[i]);
                        parentDoc = newPathPf;
                    } else {
                        parentDoc = childDir;
                    }
                }
                documentFiles[j] = parentDoc;
                LogUtils.w("DataTools", "getQQPhotoDirectory =" + parentDoc.getUri().getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return documentFiles;
    }

    /**
     * 获取QQ视频目录
     */
    public DocumentFile[] getQQFileQQVideoDirectory() {
        // Fifteen-path version that behaves like getQQFileDocDirectory rather than
        // getQQCacheDirectory: the first failure discards every result and returns null.
        String mPrimaryStorageRootPath;
        DocumentFile parentDoc;
        String[] path = new String[15];
        path[0] = "/com.tencent.mobileqq/cache/share";
        path[1] = "/com.tencent.mobileqq/cache/file/download_cache";
        path[2] = "/com.tencent.mobileqq/cache/superplayer";
        path[3] = "/com.tencent.mobileqq/cache/file/temp_qzone";
        path[4] = "/com.tencent.mobileqq/cache/ae/ae_editor";
        path[5] = "/com.tencent.mobileqq/files/ae/ae_editor";
        path[6] = "/com.tencent.mobileqq/files/ae/cammera";
        path[7] = "/com.tencent.mobileqq/files/ae/camera";
        path[8] = "/com.tencent.mobileqq/cache/ae/camera/audioCache";
        path[9] = "/com.tencent.mobileqq/qq/video";
        path[10] = "/com.tencent.mobileqq/qzone/video_cache";
        path[11] = "/com.tencent.mobileqq/Tencent/shortvideo";
        path[12] = "/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo";
        path[13] = "/com.tencent.mobileqq/Tencent/QQfile_recv";
        path[14] = "/com.tencent.mobileqq/Tencent/QQ_Favorite";
        DocumentFile[] documentFiles = new DocumentFile[15];
        // The bound 15 has to match both array sizes above.
        for (int j = 0; j < 15; j++) {
            try {
                mPrimaryStorageRootPath = "content://com.android.externalstorage.documents/tree/" + Uri.encode("primary:Android/data");

                parentDoc = DocumentFile.fromTreeUri(context, Uri.parse(mPrimaryStorageRootPath));
                DocumentFile newPathPf;
                String Path = path[j];
                String[] paths = Path.split("/");
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].equals(""))
                        continue;
                    DocumentFile childDir = getDocumentFile1(parentDoc, paths[i]);
                    if (childDir == null) {
                        newPathPf = parentDoc.createDirectory(paths[i]);
                        parentDoc = newPathPf;
                    } else {
                        parentDoc = childDir;
                    }
                }
                documentFiles[j] = parentDoc;
                LogUtils.w("DataTools", "getQQFileQQVideoDirectory =" + parentDoc.getUri().getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return documentFiles;
    }

}
