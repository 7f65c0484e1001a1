/*
 * Manages the app's SQLite database files. It copies bundled assets or files from TEMP_PATH into
 * DB_PATH, writes downloaded bytes to disk (raw or gzip-decompressed), and opens four database
 * handles held by one shared instance. Each open method sets its handle only when the file exists,
 * so a getter returns null until the matching open succeeds. The static setup methods read
 * settings and selection content and refill the AppState lists and the connection timeout;
 * retrieveDataFromMainDatabase runs them in a fixed order.
 */
package com.cyvetec.iloyalty.helper;

import app.content.ContentSelectionType;
import app.content.HotlineConfig;
import app.content.LanguageDao;
import app.resources.AppConfig;
import app.resources.AppState;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.pojo.ContentSelection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class ServerDataBaseHelper {
    /**
     * The oldest year that setupYear adds to the year list.
     */
    private static final int START_OF_YEAR_LIST = 1900;
    /**
     * The open methods and isDatabaseExists join this path to a file name by plain string
     * concatenation, so they rely on it ending with a separator. The copy methods use File(parent,
     * child) and do not.
     */
    public static String DB_PATH = AppConfig.getDatabaseDir();
    public static String TEMP_PATH = AppConfig.getTempDatabaseDir();
    /**
     * Each handle stays null until its open method finds the file, and close does not reset it to
     * null.
     */
    private SQLiteDatabase mainDatabase;
    private SQLiteDatabase qrcodeDatabase;
    private SQLiteDatabase userLogDatabase;
    private SQLiteDatabase isNewDatabase;

    private ServerDataBaseHelper() {
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It does not flush or close either stream;
     * callers do that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and without explicit locking.
     */
    public static ServerDataBaseHelper getInstance() {
        return ServerDataBaseHelperHolder.serverDatabaseHelperInstance;
    }

    /**
     * Checks only that the file exists under DB_PATH, not that it is a valid database.
     */
    public static boolean isDatabaseExists(String databaseName) {
        String myPath = DB_PATH + databaseName;
        File file = new File(myPath);
        return file.exists();
    }

    /**
     * The language sheet and hotline config load first, then the timeout, then the selection lists
     * that AppState exposes.
     */
    public static void retrieveDataFromMainDatabase() {

        LanguageDao.getInstance().loadLanguageSheet();

        HotlineConfig.getInstance().loadConfig();

        setupConnectTimeout();

        setupGender();
        setupSkinType();
        setupCountry();

        setupMonth();
        setupYear();
    }

    private static void setupConnectTimeout() {
        // The default is 120 seconds in milliseconds. The setting is read as seconds, so "30"
        // becomes 30000.
        int timeOut = 120 * 1000;

        try {
            // A missing key makes parseInt(null) throw NumberFormatException, and a non-String
            // value throws ClassCastException. Either way, and for any other exception, the
            // default is kept.
            timeOut = Integer.parseInt((String) AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.APPTIMEOUT)) * 1000;
        } catch (Exception e) {
            //keep the default timeout when the setting is missing or invalid
        }
        SharedPreferenceHelper.getInstance().setConnectTimeOut(timeOut);
    }

    public static void setupCountry() {
        // Clearing first means repeated calls replace the list rather than append duplicates.
        // Unlike the other lists, countries get no placeholder entry.
        AppState.getInstance().getCountries().clear();
        AppState.getInstance().getCountries().addAll(ContentSelectionType.getInstance().getSelections(ContentSelectionType.ContentType.COUNTRY));
    }

    public static void setupGender() {

        AppState.getInstance().getGenders().clear();
        // A placeholder with id -1 and empty text goes at index 0, ahead of the loaded genders.
        AppState.getInstance().getGenders().add(new ContentSelection(-1, ContentSelectionType.ContentType.GENDER.toString(), "", "", "", "", -1));
        AppState.getInstance().getGenders().addAll(ContentSelectionType.getInstance().getSelections(ContentSelectionType.ContentType.GENDER));
    }

    public static void setupMonth() {
        AppState.getInstance().getMonths().clear();
        AppState.getInstance().getMonths().add(new ContentSelection(-1, ContentSelectionType.ContentType.MONTH.toString(), "", "", "", "", -1));
        AppState.getInstance().getMonths().addAll(ContentSelectionType.getInstance().getSelections(ContentSelectionType.ContentType.MONTH));
    }

    public static void setupSkinType() {
        AppState.getInstance().getSkinTypes().clear();
        // The skin-type placeholder carries "-" in its third field, where the gender and month
        // placeholders carry an empty string.
        AppState.getInstance().getSkinTypes().add(new ContentSelection(-1, ContentSelectionType.ContentType.SKIN.toString(), "-", "", "", "", -1));
        AppState.getInstance().getSkinTypes().addAll(ContentSelectionType.getInstance().getSelections(ContentSelectionType.ContentType.SKIN));
    }

    public static void setupYear() {
        Date curDate = new Date();
        // Locale.ENGLISH keeps the formatted year in ASCII digits, so Integer.parseInt below can
        // read it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String currentYear = format.format(curDate);
        // The list is cleared before the entries are appended.
        AppState.getInstance().getYears().clear();
        AppState.getInstance().getYears().add(new ContentSelection(-1, "", "", "", "", "", -1));

        // add years from the current year down to START_OF_YEAR_LIST
        int year = Integer.parseInt(currentYear);
        // The year entries get ids 0, 1, 2 and so on, starting at the current year. The list
        // therefore holds one placeholder plus (current year − 1900 + 1) years, in descending
        // order.
        int i = 0;
        while (year >= START_OF_YEAR_LIST) {
            AppState.getInstance().getYears().add(new ContentSelection(i, "", String.valueOf(year), String.valueOf(year), String
                    .valueOf(year), String.valueOf(year), -1));
            i++;
            year--;
        }
    }


    /**
     * Closes only the handles that were opened. The fields keep their closed objects afterwards.
     */
    public void close() {
        if (mainDatabase != null)
            mainDatabase.close();
        if (qrcodeDatabase != null)
            qrcodeDatabase.close();
        if (userLogDatabase != null)
            userLogDatabase.close();
        if (isNewDatabase != null)
            isNewDatabase.close();
    }

    /**
     * Closes only the user log handle and leaves the other three open.
     */
    public void closeUserLogDatabase() {
        if (userLogDatabase != null)
            userLogDatabase.close();
    }

    /**
     * Writes the named asset to DB_PATH under the same name, creating the directory if needed.
     * FileOutputStream truncates any existing file, and any IOException is rethrown unchecked.
     */
    public void copyDbFromAsset(String dbtoCopy) {

        AssetManager manager = AndroidApplication.instance.getAssets();
        InputStream in;
        OutputStream out;
        try {

            in = manager.open(dbtoCopy);
            File destinationDirectory = new File(DB_PATH);
            if (!destinationDirectory.exists())
                destinationDirectory.mkdirs();

            File destinationDbFile = new File(DB_PATH, dbtoCopy);
            destinationDbFile.createNewFile();
            out = new FileOutputStream(destinationDbFile);

            copyFile(in, out);
            in.close();
            out.flush();
            out.close();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the file of the same name in DB_PATH with the copy in TEMP_PATH, deleting the old
     * file first. A missing source throws FileNotFoundException, which is rethrown as
     * RuntimeException.
     */
    public void copyDbToDirectory(String fileName) {
        try {
            File inFile = new File(TEMP_PATH, fileName);
            InputStream myInput = new FileInputStream(inFile);

            File outFile = new File(DB_PATH, fileName);
            outFile.delete();
            outFile.createNewFile();
            OutputStream myOutput = new FileOutputStream(outFile);

            copyFile(myInput, myOutput);
            myInput.close();
            myOutput.flush();
            myOutput.close();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public SQLiteDatabase getIsNewDatabase() {
        return isNewDatabase;
    }

    public SQLiteDatabase getMainDatabase() {
        return mainDatabase;
    }

    public SQLiteDatabase getQrcodeDatabase() {
        return qrcodeDatabase;
    }

    public SQLiteDatabase getUserLogDatabase() {
        return userLogDatabase;
    }


    public void openIsNewDatabase() {
        String myPath = DB_PATH + "IS_NEW_DB.db";
        File file = new File(myPath);
        if (file.exists()) {
            // The is-new and user log databases open read-write. The main and QR code databases
            // open read-only without localized collators.
            isNewDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public void openMainDataBase() {
        String myPath = DB_PATH + "SERVER_DB.db";
        File file = new File(myPath);
        if (file.exists()) {
            mainDatabase = SQLiteDatabase.openDatabase(myPath, null,
                   SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        }
    }

    public void openQRCodeDatabase() {
        String myPath = DB_PATH + "SERVER_QRCODE_DB.db";
        File file = new File(myPath);
        if (file.exists()) {
            qrcodeDatabase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        }
    }

    public void openUserLogDatabase() {
        String myPath = DB_PATH + "USER_LOG_DB.db";
        File file = new File(myPath);
        if (file.exists()) {
            userLogDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Decompresses gzip bytes into directoryPath + fileName. It returns false on any IOException,
     * including input that is not gzip, which fails in the GZIPInputStream constructor. It is
     * synchronized on the same instance as saveDatabase, so the two never write at the same time.
     */
    public synchronized boolean saveAndUnzipDatabase(byte[] byteData, String directoryPath, String fileName) {
        byte[] buffer = new byte[1024];
        GZIPInputStream gzis = null;
        FileOutputStream out = null;
        try {
            gzis = new GZIPInputStream(new ByteArrayInputStream(byteData));
            // mkdirs is called without checking its result. If it fails, the FileOutputStream
            // constructor throws and the method returns false.
            new File(directoryPath).mkdirs();
            out = new FileOutputStream(directoryPath + fileName);
            int len;
            while ((len = gzis.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            gzis.close();
            out.close();
        } catch (IOException e) {
            return false;
        } finally {
            // The finally block closes the streams again so they are also released when a read or
            // write fails partway.
            if (gzis != null) {
                try {
                    gzis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Writes the bytes unchanged to directoryPath + fileName, creating the directory if needed,
     * and reports an IOException as false.
     */
    public synchronized boolean saveDatabase(byte[] byteData, String directoryPath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File databaseFile = new File(directoryPath + fileName);
        try {
            File dirLogDataBase = new File(directoryPath);
            if (!dirLogDataBase.exists()) {
                dirLogDataBase.mkdirs();
            }
            databaseFile.createNewFile();
            fos = new FileOutputStream(databaseFile);
            bos = new BufferedOutputStream(fos);
            bos.write(byteData);
            bos.flush();
        } catch (IOException e) {
            return false;
        } finally {
            // Closing bos also closes fos. closeQuietly suppresses any exception from the second
            // close.
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(fos);
        }
        return true;
    }

    /**
     * Holds the singleton so that it is built only when getInstance first touches this class.
     */
    private static class ServerDataBaseHelperHolder {
        public static final ServerDataBaseHelper serverDatabaseHelperInstance = new ServerDataBaseHelper();
    }
}
