/*
 * File-system helpers that report success as a boolean rather than throwing: a FileChannel copy,
 * recursive deletion, and renames that first remove an existing target. renameDirectory relies on
 * deleteRecursive to clear its destination.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtil {

    /**
     * Creates or overwrites the destination. A missing source or any IO error is logged and
     * returns false, and whichever channels were opened get closed.
     */
    public static boolean copyFile(File from, File to) {
        boolean retVal = false;
        FileChannel srcChannel = null;
        FileChannel destChannel = null;

        try {
            srcChannel = new FileInputStream(from).getChannel();
            destChannel = new FileOutputStream(to).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), destChannel);
            retVal = true;
        } catch (IOException ex) {
            Log.e("FileUtil", ex.getMessage(), ex);
        } finally {
            if (srcChannel != null) {
                try {
                    srcChannel.close();
                } catch (IOException ex) {
                    Log.e("FileUtil", ex.getMessage(), ex);
                }
            }
            if (destChannel != null) {
                try {
                    destChannel.close();
                } catch (IOException ex) {
                    Log.e("FileUtil", ex.getMessage(), ex);
                }
            }
        }
        return retVal;
    }

    /**
     * A missing path counts as success, and a regular file is deleted itself. The first failed
     * delete stops the walk and leaves the remaining entries in place.
     */
    public static boolean deleteRecursive(String iPath) {
        boolean ret = true;
        File folder = new File(iPath);

        if (folder.exists()) {
            File[] files = folder.listFiles();

            // listFiles returns null for a plain file, so the loop is skipped and only the delete
            // below runs.
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The child path is rebuilt from iPath and the entry name for the recursive
                    // call.
                    if (!deleteRecursive(iPath + File.separator + files[i].getName())) {
                        ret = false;
                        break;
                    }
                } else {
                    if (!files[i].delete()) {
                        ret = false;
                        break;
                    }
                }
            }

            if (ret) {
                if (!folder.delete()) {
                    ret = false;
                }
            }
        }

        return ret;
    }

    public static boolean renameDirectory(String iOld, String iNew) {
        boolean ret = false;

        File oldDir = new File(iOld);

        if (oldDir.exists() && oldDir.isDirectory()) {
            File newDir = new File(iNew);

            // Goes ahead when the target is absent or was fully deleted. If deletion fails, the
            // source is left in place and false is returned.
            if ((newDir.exists() && deleteRecursive(iNew))
                    || !newDir.exists()) {
                ret = oldDir.renameTo(newDir);
            }
        }

        return ret;
    }

    public static boolean renameFile(File fromFile, File toFile) {
        if (!fromFile.exists()) {
            return false;
        }

        // An existing target is deleted first. File.delete refuses a non-empty directory, in which
        // case false is returned.
        if (toFile.exists()) {
            if (!toFile.delete()) {
                return false;
            }
        }

        return fromFile.renameTo(toFile);
    }
}
