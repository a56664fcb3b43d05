package com.jalvezo.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();

    /**
     * Deletes all files from a directory but not the directory itself
     */
    public static boolean clearDirectory(File path) {
       // Always returns true, even when a delete fails. A path that does not exist counts as
       // already cleared.
       MyLog.d(TAG, "delete files from: " + path.toString());

       if(!path.exists()) {
          return true;
       }

       File[] files = path.listFiles();

       // listFiles gives null for a plain file or an unreadable directory
       for(int i=0; files != null && i<files.length; i++) {
          // Subdirectories are removed whole through deleteDirectory, which calls back into this
          // method for their contents.
          if(files[i].isDirectory()) {
                deleteDirectory(files[i]);
          }
          else {
                files[i].delete();
          }
       }

       return true;
    }

    /**
     * Creates the directory named by this abstract pathname, including any
     * necessary but nonexistent parent directories. Note that if this
     * operation fails it may have succeeded in creating some of the necessary
     * parent directories.
     */
    public static void createDirectories(String fullPath) {
        final File path = new File(fullPath);
        MyLog.d(TAG, "path: " + fullPath);
        // if the path doesn't exist or isn't a directory
        if (!(path.exists() && path.isDirectory())) {
            // The result of mkdirs is only logged, so the caller gets no status.
            boolean mk = path.mkdirs();
            MyLog.d(TAG, "mk: " + mk);
        }

    }

    /**
     * Removes dir and its contents depth-first. It stops at the first entry that cannot be deleted
     * and returns false, leaving the remaining entries in place. A plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Provides an easy way for recursively deleting a directory
        */
    public static boolean deleteDirectory(File path) {
        // The return value reflects only the final delete of path, not the deletes of its
        // contents.
        clearDirectory(path);
        return path.delete();
    }

    /**
     * Retrieve the file from the folder 'path' and the filename 'filename', which must be a member of this
     * application's internal file directories. The content of the passed inputStream will be written in the file.
     */
    public static boolean writeToInternalFilePath(Context context, String path, String filename, InputStream content) {
        boolean result = false;
        File directory = context.getDir(path, Context.MODE_PRIVATE);

        if(directory != null) {
            File new_file = new File(directory+File.separator+filename);
            FileOutputStream fs = null;

            try {

                if(!new_file.exists()) {
                    //create file if it does not exist
                    new_file.createNewFile();
                }

                // FileOutputStream truncates an existing file, so earlier contents are replaced.
                fs = new FileOutputStream(new_file);

                byte[] buf = new byte[1024];
                int len;
                while ((len = content.read(buf)) > 0) {
                    fs.write(buf, 0, len);
                }

                // A newline follows the copied bytes, so a 10-byte input gives an 11-byte file.
                fs.write('\n');
                fs.flush();
                fs.close();
                // content is closed here only when every step succeeds, and only then is the
                // result true.
                content.close();
                result = true;
            }
            catch (IOException e) {
                MyLog.printStackTrace(e);
            }
            finally {
                closeQuietly(fs);
            }
        }

        return result;
    }

    /**
     * Retrieve the file from the folder 'path' and the filename 'filename', which must be a member of this
     * application's internal file directories. The file will be read as InputStream and returned.
     */
    public static InputStream readFromInternalFilePath(Context context, String path, String filename) {
        // Returns null when the file does not exist. The caller owns the returned stream and must
        // close it.
        InputStream is = null;
        File directory = context.getDir(path, Context.MODE_PRIVATE);

        if(directory != null) {
            File new_file = new File(directory+File.separator+filename);

            if(new_file.exists()) {
                try {
                    is = new FileInputStream(new_file);
                }
                catch (FileNotFoundException e) {
                    MyLog.printStackTrace(e);
                }
            }
        }

        return is;
    }

    /**
     * Closes closeable when it is not null; a failing close is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                MyLog.printStackTrace(e);
            }
        }
    }

    public static void createNoMediaFile(String filePath) throws IOException {
        File nomedia = new File(filePath, ".nomedia");
        // createNewFile returns false without error when the file already exists. It throws
        // IOException when filePath is not an existing directory.
        nomedia.createNewFile();
    }

    /**
     * path names a directory, which is created if missing. The data always goes to metadata.xml
     * inside it, replacing any earlier contents. Returns false when it could not be written.
     */
    public static boolean writeMetadataToFile(String path, String xmlData) {
        String filename = "metadata.xml";

        File file = new File(path);
        FileOutputStream fos = null;

        try {
            if(!file.exists()) {
                file.mkdirs();
            }

            // create the file
            file = new File(path, filename);

            if(!file.exists()) {
                file.createNewFile();
            }

            // getBytes encodes with the platform default charset.
            byte[] data = xmlData.getBytes();

            //writing stuff
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
            return true;
        }
        catch (FileNotFoundException e) {
            MyLog.printStackTrace(e);
        }
        catch (IOException e) {
            MyLog.printStackTrace(e);
        }
        finally {
            closeQuietly(fos);
        }
        return false;
    }
}
