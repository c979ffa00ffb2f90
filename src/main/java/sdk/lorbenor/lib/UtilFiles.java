package sdk.lorbenor.lib;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

import sdk.lorbenor.TextSplitHelper;
import sdk.lorbenor.StringIndexHelper;

/**
 * Utils for reading files and writing different sources to files
 */
public class UtilFiles {

    /**
     * Creates a deep copy of the given object using serialization (implements Serializable)
     *
     * @param object (implements Serializable)
     * @return a copy of given Object
     */
    public static <T extends Serializable> T copy(T object) {

        byte[] objectArray;
        InputStream inputStream;
        ObjectInputStream objectInputStream;

        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out;

            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            out.flush();
            objectArray = bos.toByteArray();

            inputStream = new ByteArrayInputStream(objectArray);

            objectInputStream = new ObjectInputStream(inputStream);
            return (T) objectInputStream.readObject();

        } catch ( IOException e) {
            throw new IllegalArgumentException(StringIndexHelper.lastIndexOf("\\|cq|>u#*8&x7`h8 !)-*>", 4),e);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(
                    TextSplitHelper.split(4,
                            "\u0003)9+vn<y1o24!|jfr%=:>;\u007fx|61-;9qa6h:#?(h-zzeq6<d|hai5#?l~b~crr'1#\u007fiq}3$2")
                    , e);
        }

    }


    /**
     * Copies the file source to the location target.
     * If the given target file already exists, it is overwritten.
     * Missing parent directories of the target are created.
     * @param source the source file
     * @param target the target file
     */
    public static void copy(File source, File target) throws IOException {
        try {
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            InputStream in = new FileInputStream(source);
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Deletes the given file or directory with all its content.
     * @param fileOrDirectory File
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Immediately deletes the given file
     * @param fileOrDirectory File
     */
    public static void forceDelete(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            File cacheDir = new File(fileOrDirectory.getParent(), fileOrDirectory.getName() + System.currentTimeMillis());
            fileOrDirectory.renameTo(cacheDir);
            if (cacheDir.isDirectory() && cacheDir.listFiles() != null) {
                for (File child : cacheDir.listFiles()) {
                    forceDelete(child);
                }
            }
            cacheDir.delete();
        }
    }

    /**
     * Returns the total size in bytes of the files inside the given directory.
     * @param dirOrFile
     * @return long size
     */
    public static long getFileSize(File dirOrFile) {
        long size = 0;
        if (dirOrFile.listFiles() != null) {
            for (File file : dirOrFile.listFiles()) {
                size += file.isFile() ? file.length() : getFileSize(file);
            }
        }
        return size;
    }

    /**
     * Reads a plain text file from the assets directory
     *
     * @param context Context
     * @param file String
     * @return String
     * @throws IOException IOException
     */
    public static String readFileFromAssets(Context context, String file) throws IOException {
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));

            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str).append('\n');
            }

            in.close();

            return buf.toString();

        } catch (NullPointerException ignored) {
        }
        return null;
    }

    /**
     * Reads from file the contents to a string
     *
     * @param context Context
     * @param fileName String
     * @param location String
     * @return String
     */
   public static String readFromFile(Context context, String fileName, String location) {

        File file;
        if (location == null) {
            file = context.getCacheDir();
        } else {
            file = new File(location);
        }

        File path = new File(file, fileName);

        StringBuilder buf = new StringBuilder();
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(path));
            String line;
            while ((line = br.readLine()) != null) {
                buf.append(line).append('\n');

            }

            br.close();
            return buf.toString();
        } catch (IOException ignored) {
        }
        return null;
    }

   public static class AsyncDownloader extends AsyncTask<Void, Long, Boolean> {

        private Context context;
       private String url = "";
       InputStream inputStream;
       OutputStream outputStream;
       private File targetFile;


        public AsyncDownloader(Context context, String url,  File targetFile) {
            this.context = context;
            this.url = url;
            this.targetFile = targetFile;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try{
                if (targetFile.exists()) {
                    targetFile.delete();
                }


                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).get()
                        .build();
                Call call = client.newCall(request);
                okhttp3.Response response = call.execute();
                if (response.code() == 200) {
                    inputStream = null;
                    try {
                        ResponseBody responseBody = response.body();
                        inputStream = responseBody.byteStream();
                        outputStream = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[4096];
                        long total = response.body().contentLength();
                        publishProgress(0l, total);
                        long downloaded = 0;
                        int count = 0;
                        while ((count = inputStream.read(buffer)) != -1 && !isCancelled()) {
                            downloaded += count;
                            publishProgress(downloaded, total);
                            outputStream.write(buffer, 0, count);
                        }
                        outputStream.flush();
                        outputStream.close();
                        if (downloaded == total) {
                            // report the completed download once more
                            publishProgress(downloaded, total);
                        }
                        // a body sent without a length (-1) is complete once the stream ends
                        return downloaded == total || total == -1;

                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    } finally {

                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }

                } else {
                    response.close();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (NullPointerException e) {
                return null;
            }
        }

       protected void onPostExecute(Boolean result) {
           try {
               handleResult(result);
           } catch (NullPointerException ignored) {
           }


       }

       protected void onProgressUpdate(Long... progress) {
           try {
               onProgress(progress);
           } catch (NullPointerException npe) {
           }
        }

       protected void onProgress(Long... progress) {
       }

       protected void handleResult(Boolean result) {
       }

        @Override
       protected void onCancelled() {
           try {
               if (outputStream != null) {
                   outputStream.flush();
                   outputStream.close();
               }
               if (inputStream != null) {
                   inputStream.close();
               }
           } catch (IOException e) {
               e.printStackTrace();
           }

       }
   }

    /**
     * Renames a file from to and returns the renamed file
     * @param file File
     * @param name String
     * @return renamed file
     */
   public static File renameFile(File file, String name) {
        File to = new File(file.getParent(), name);
        if (to.exists()) {
            forceDelete(to);
        }
        file.renameTo(to);
        return to;
    }

    private static void ensureDirectory(File file) throws IOException {
        if (!file.mkdirs() && !file.isDirectory()) {
            throw new IOException("Cannot create the directory " + file);
        }
    }

    private static void checkEntryInside(File location, String path) throws IOException {
        String base = location.getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + path);
        }
    }

    /**
     * Decompresses a zip file
     *
     * @param zipFile File
     * @param location File
     * @return boolean
     */
    public static boolean unzip(File zipFile, File location) {
        int size;
        int bufferSize = 1024;
        byte[] buffer;
        ZipInputStream zipInputStream = null;

        try {
            if(location == null){
                location = zipFile.getParentFile();
            }
            if (!location.exists()) {
                UtilFiles.ensureDirectory(location);
            }

            buffer = new byte[bufferSize];

            zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String lastPath = location.getAbsolutePath() + "/" + zipEntry.getName();
                checkEntryInside(location, lastPath);

                if (zipEntry.isDirectory()) {
                    File pathFile = new File(lastPath);
                    if (!pathFile.isDirectory()) {
                        pathFile.mkdirs();
                    }
                } else {
                    new File(lastPath).getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(lastPath, false);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    //unzipping zip files
                    try {
                        while ((size = zipInputStream.read(buffer)) != -1)
                            bufferedOutputStream.write(buffer, 0, size);
                    } finally {
                        bufferedOutputStream.close();
                    }
                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }
            }
            // a failure to close the finished stream counts as a failed unzip
            ZipInputStream finishedStream = zipInputStream;
            zipInputStream = null;
            try {
                finishedStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decompresses a zip file
     *
     * @param zipFile File
     * @param location File
     * @throws IOException IOException
     */
    public static void unzipFile(File zipFile, File location) throws IOException {
        int size;
        int bufferSize = 1024;
        byte[] buffer;
        if(location == null){
            location = zipFile.getParentFile();
        }
        if (!location.exists()) {
            UtilFiles.ensureDirectory(location);
        }

        buffer = new byte[bufferSize];

        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            String lastPath = location.getAbsolutePath() + "/" + zipEntry.getName();
            try {
                checkEntryInside(location, lastPath);
            } catch (IOException e) {
                zipInputStream.close();
                throw e;
            }

            if (zipEntry.isDirectory()) {
                File pathFile = new File(lastPath);
                if (!pathFile.isDirectory()) {
                    pathFile.mkdirs();
                }
            } else {
                new File(lastPath).getParentFile().mkdirs();
                FileOutputStream fileOutputStream = new FileOutputStream(lastPath, false);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                //unzipping zip files
                try {
                    while ((size = zipInputStream.read(buffer)) != -1)
                        bufferedOutputStream.write(buffer, 0, size);
                } finally {
                    bufferedOutputStream.close();
                }
                zipInputStream.closeEntry();
                fileOutputStream.close();
            }
        }
        zipInputStream.close();

    }

    /**
     * Writes file
     *
     * @param context Context
     * @param body String
     * @param name String
     * @param location String
     * @param override boolean
     * @return boolean
     */
    public static boolean writeFile(Context context, String body, String name, String location, boolean override) {

        File file;
        if (location == null) {
            file = context.getCacheDir();
        } else {
            file = new File(location);
        }
        try {
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return false;
                }
            }

            File keyFile = new File(file, name);
            if (override && keyFile.exists()) {
                keyFile.delete();
            } else if (keyFile.exists()) {
                // kept as it is: only override replaces an existing file
                return false;
            }

            keyFile.createNewFile();

            if (keyFile.exists()) {
                FileOutputStream fos = new FileOutputStream(keyFile);
                OutputStreamWriter write = new OutputStreamWriter(fos);
                write.append(body);
                write.close();
                fos.close();
                return true;
            }
            return false;

        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
    }

    /**
     * Writes a file from an input stream
     *
     * @param inputStream InputStream
     * @param destinationFile File
     * @throws IOException IOException
     */
    public static void writeFileFromInputStream(InputStream inputStream, File destinationFile)
            throws IOException {

        try {


            byte[] buffer = new byte[2048];

            if (!destinationFile.exists()) {
                destinationFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(destinationFile);
            try {
                int read_bytes;
                while ((read_bytes = inputStream.read(buffer)) > -1) {
                    fos.write(buffer, 0, read_bytes);
                }
            } finally {
                fos.close();
            }
        } catch (NullPointerException ignored) {
        }

    }


    /**
     * writeFileFromResponseBody
     *
     * @param context Context
     * @param response Response
     * @param file File
     * @return boolean
     */
    public static boolean writeFileFromResponseBody(Context context, retrofit2.Response<ResponseBody> response, File file) {

        InputStream inputStream = response.body().byteStream();
        boolean written = false;
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                int read;
                byte[] data = new byte[4096];
                while ((read = inputStream.read(data)) != -1) {
                    output.write(data, 0, read);
                }
                output.flush();
                written = true;
            } finally {
                output.close();
            }
        } catch (Throwable t) {
            try {
                inputStream.close();
                throw t;
            } catch (IOException e) {
                e.printStackTrace();
                return written;
            }
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return written;
    }

}
