/*
 * Keeps a daily running total of archive file sizes in the MySQL table t_tgfjminio_stat, and main
 * recomputes it every 20 hours. domain reads the stored totals through getMapByQuery and measures
 * a day's files with getFilesizeB, which walks two configured root directories via getFiles and
 * sums their lengths with getFilesSize. It then updates or inserts one incr row per day, holding
 * that day's bytes (fjsize_d) and the cumulative bytes (fjsize). All SQL shares the conn and ps
 * fields: getConn opens the connection lazily, getMapByQuery closes the previous statement before
 * preparing its own, and close releases both when the loop ends.
 */
package com.veldafen.whale;

import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.io.PropertyLoadUtil;
import com.veldafen.whale.util.time.JodaTimeUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinioFJsize {
    protected static Logger logger = LoggerFactory.getLogger(MinioFJsize.class);
    /**
     * Connection shared by every query and update; getConn reopens it when it is null or closed.
     */
    public Connection conn = null;
    /**
     * Most recently prepared statement, reassigned by getMapByQuery and by the update and insert
     * steps in domain; it is closed only by the next getMapByQuery call or by close.
     */
    public PreparedStatement ps = null;
    static Properties pc = PropertyLoadUtil.load("config.properties");

    /**
     * Root directories for the two file sets; getFilesizeB appends the yyyy-MM-dd date string
     * directly, so each root needs its trailing separator.
     */
    static String tgdata_as_inroot = pc.getProperty("tgdata.as.inroot", "");
    static String tgdata_yg_inroot = pc.getProperty("tgdata.yg.inroot", "");

    /**
     * Connection settings come from config.properties, with these defaults when a key is missing.
     */
    private static String jdbcurl = pc.getProperty("tgfjsize.jdbc.url", "jdbc:mysql://203.0.113.10:3306/galaxy_tg");
    private static String jdbcurl_user = pc.getProperty("tgfjsize.jdbc.user", "root");
    private static String jdbcurl_password = pc.getProperty("tgfjsize.jdbc.password", "<DB_PASSWORD>");

    /**
     * Any exception from domain or from the sleep ends the loop; it is logged, and the finally
     * block then closes the connection and statement.
     */
    public static void main(String[] args) {
        MinioFJsize f = new MinioFJsize();

        try {
            while (true) {
                f.domain();
                TimeUnit.HOURS.sleep(20);
            }
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        } finally {
            f.close();
        }
    }

    /**
     * Works out the base totals, then rewrites the row for date0 and the row for today. date0 and
     * date1 come from DateUtil.getBeforeDay(1) and getBeforeDay(2), and all three dates are
     * formatted yyyy-MM-dd to match tjdate.
     */
    private void domain() throws Exception {
        Date date = new Date();
        Date date0 = DateUtil.getBeforeDay(1);
        Date date1 = DateUtil.getBeforeDay(2);
        String todaystr_yyyymmdd = DateUtil.formatDate(date, "yyyy-MM-dd");
        String date0_yyyymmdd = DateUtil.formatDate(date0, "yyyy-MM-dd");
        String date1_yyyymmdd = DateUtil.formatDate(date1, "yyyy-MM-dd");

        //累计
         logger.info("begin t_tgfjminio_stat");

        // When date0 already has an incr row, its fjsize is the base that today's bytes are added
        // to, and fjsize_b1 becomes the total before date0, so that date0 can be measured again.
        List<Object> rs = getMapByQuery("select * from t_tgfjminio_stat where tjdate='" + date0_yyyymmdd + "' and fjtype='incr' order by tjdate desc limit 1");
        Long fjszie_b = 0l;
        Long fjsize_b1 = 0l;
        String tjdate = "";
        String tjdate_init = "";


        if(rs.size() >0){
            Map<String, String> m = (Map<String, String>) rs.get(0);
            String sz = m.get("fjsize");
            tjdate = m.get("tjdate");
            if (StringUtils.isNotBlank(sz)) {
                // A non-numeric fjsize throws NumberFormatException, which leaves domain and ends
                // main's loop.
                fjszie_b = Long.parseLong(sz);
            }

            List<Object> rs1 = getMapByQuery("select * from t_tgfjminio_stat where tjdate='" + date1_yyyymmdd + "' and fjtype='incr' order by tjdate desc limit 1");
            if(rs1.size() == 0){
                //前天没有增量记录时，以昨日累计值减去昨日增量为基数
                String szd = m.get("fjsize_d");
                // Example: a date0 row with fjsize=1070 and fjsize_d=20 gives a base of 1050
                // before date0; a blank fjsize_d leaves it at 1070.
                fjsize_b1 = StringUtils.isNotBlank(szd) ? fjszie_b - Long.parseLong(szd) : fjszie_b;

            }else {
                Map<String, String> m1 = (Map<String, String>) rs1.get(0);
                String sz1 = m1.get("fjsize");
                if (StringUtils.isNotBlank(sz1)) {
                    fjsize_b1 = Long.parseLong(sz1);
                }

            }
        } else {
            // With no incr row for date0, the newest init row seeds both bases with the same value
            // and records its tjdate in tjdate_init; with no init row either, both stay 0.
            String sqlsel = "select * from t_tgfjminio_stat where fjtype='init' order by tjdate desc limit 1";

            List<Object> rs0 = getMapByQuery(sqlsel);
            if(rs0.size() > 0){
                Map<String, String> m = (Map<String, String>) rs0.get(0);
                String sz = m.get("fjsize");
                tjdate = m.get("tjdate");
                tjdate_init = tjdate;
                if (StringUtils.isNotBlank(sz)) {
                    fjszie_b = Long.parseLong(sz);
                    fjsize_b1 = fjszie_b;
                }
            }
        }


        // Skipped when the base is 0, so nothing is written until a nonzero init or incr total
        // exists.
        if (fjszie_b > 0) {

            // tjdate_init is set only from an init row, so date0 is always measured again when the
            // base came from an incr row, and is skipped only when the init row is dated today.
            if(!tjdate_init.equals(todaystr_yyyymmdd)){
                //计算前1天的增量并存储
                Long yesdayFb_fjsize_d = getFilesizeB(date0_yyyymmdd);
                // Example: a base of 1000 and 50 bytes found for date0 store fjsize_d=50 and
                // fjsize=1050 for date0, and 1050 becomes the base for today.
                Long yesdayFb_fjsize =  fjsize_b1 + yesdayFb_fjsize_d;
                fjszie_b = yesdayFb_fjsize;

                String selsql = "select * from t_tgfjminio_stat where tjdate='" + date0_yyyymmdd + "' and fjtype='incr' order by optime desc limit 1";
                List<Object> rs1 = getMapByQuery(selsql);
                // An existing incr row for date0 is updated in place; otherwise a row is inserted
                // with only fjsize_d, fjsize and tjdate given.
                if (rs1.size() > 0) {
                    String updatesql = "update t_tgfjminio_stat set tjdate='" + date0_yyyymmdd + "',fjsize_d=" + yesdayFb_fjsize_d +
                            ",fjsize=" + yesdayFb_fjsize + " where tjdate='" + date0_yyyymmdd + "' and fjtype='incr'";
                    ps = getConn().prepareStatement(updatesql);
                    ps.execute();
                    logger.info("[" + updatesql + "] completed");
                } else {
                    String insertsql = "insert t_tgfjminio_stat(fjsize_d,fjsize,tjdate) value(" + yesdayFb_fjsize_d + "," +
                                yesdayFb_fjsize + ",'" + date0_yyyymmdd + "')";
                    ps = getConn().prepareStatement(insertsql);
                    ps.execute();
                    logger.info("[" + insertsql + "] completed");

                }
            }
            //今日增量文件大小
            Long todayFb_fjsize_d = getFilesizeB(todaystr_yyyymmdd);
            //累计文件大小
            Long todayFb_fjsize = fjszie_b + todayFb_fjsize_d;

            // Continuing the example, 20 bytes found today give today's row fjsize_d=20 and
            // fjsize=1070. Each run on the same day overwrites this row with the latest
            // measurement.
            List<Object> rs1 = getMapByQuery("select * from t_tgfjminio_stat where tjdate='" + todaystr_yyyymmdd + "' and fjtype='incr' order by optime desc limit 1");
            if (rs1.size() > 0) {
                String updatesql = "update t_tgfjminio_stat set tjdate='" + todaystr_yyyymmdd + "',fjsize_d=" + todayFb_fjsize_d +
                        ",fjsize=" + todayFb_fjsize + " where tjdate='" + todaystr_yyyymmdd + "' and fjtype='incr'";
                ps = getConn().prepareStatement(updatesql);
                ps.execute();
                logger.info("[" + updatesql + "] completed");

            } else {
                String insertsql = "insert t_tgfjminio_stat(fjsize_d,fjsize,tjdate) value(" + todayFb_fjsize_d + "," + todayFb_fjsize +
                            ",'" + todaystr_yyyymmdd + "')";
                ps = getConn().prepareStatement(insertsql);
                ps.execute();
                logger.info("[" + insertsql + "] completed");
            }
        }
        logger.info("begin t_tgfjminio_stat");
    }

    /**
     * Measures one day: zips under the as root plus the date, and files ending _02.zip under the
     * yg root plus the date, both searched recursively, with their byte lengths summed. A missing
     * directory counts as 0.
     */
    private Long getFilesizeB(String datestr_yyyymmdd) {
        //指定日期的文件大小
        List<File> as_flies = new ArrayList<>();
        List<File> yg_files = new ArrayList<>();

        as_flies = getFiles(new File(tgdata_as_inroot + datestr_yyyymmdd), ".zip", as_flies);
        yg_files = getFiles(new File(tgdata_yg_inroot + datestr_yyyymmdd), "_02.zip", yg_files);

        long fj_as_size = getFilesSize(as_flies);
        long fj_yg_size = getFilesSize(yg_files);
        long fj_c = fj_as_size + fj_yg_size;
        logger.info("cacluted [" + datestr_yyyymmdd + "][" + fj_c + "][as:" + fj_as_size+"][yg:"+fj_yg_size+"]");
        return fj_c;
    }

    /**
     * Depth-first walk that appends matching files to filels and returns that same list. A file
     * qualifies when its name ends with append_fileTag and either starts with 6_1_1 or contains
     * one of the five listed substrings; a name that passes both tests is added twice and counted
     * twice. listFiles returns null for a missing or unreadable path, which leaves the list
     * unchanged.
     */
    public List<File> getFiles(File rootpath, String append_fileTag, List<File> filels) {
        File[] files = rootpath.listFiles();
        if (files != null) {
            for (File zipFile : files) {
                if (zipFile.isFile()) {
                    if (zipFile.getName().endsWith(append_fileTag)) {
                        if (zipFile.getName().startsWith("6_1_1")) {
                            //as
                            filels.add(zipFile);
                        }
                        if (zipFile.getName().contains("_a_1_") || zipFile.getName().contains("_m_1_") ||
                                zipFile.getName().contains("_c_1_") || zipFile.getName().contains("_s_1_") ||
                                zipFile.getName().contains("_f_1_")) {
                            //yg
                            filels.add(zipFile);
                        }
                    }
                } else {
                    getFiles(zipFile, append_fileTag, filels);
                }
            }
            return filels;
        } else {
            return filels;
        }
    }

    /**
     * Adds File.length for each entry; a file removed after listing contributes 0.
     */
    public long getFilesSize(List<File> fs) {
        long retl = 0;
        for (File f : fs) {
            retl = retl + f.length();
        }
        return retl;
    }

    /**
     * Each row becomes a map from column label to string, and null columns map to null. indate and
     * catm are cut to 19 characters and converted to epoch seconds. On SQLException an
     * IllegalStateException is thrown.
     */
    public List<Object> getMapByQuery(String sql) {
        // Declared outside the loop so that the catch block can log the column being read when the
        // failure happened.
        String col_name = "";
        String col_value = null;
        List<Object> maps = new ArrayList<Object>();
        try {
            // Closes the statement left by the previous call, including the update and insert
            // statements that domain prepares, before the field is replaced.
            if (ps != null) { ps.close(); }
            ps = getConn().prepareStatement(sql);

            // For the MySQL Connector/J driver, Integer.MIN_VALUE asks for rows to be streamed one
            // at a time rather than buffered in full.
            ps.setFetchSize(Integer.MIN_VALUE);
            ps.setFetchDirection(ResultSet.FETCH_REVERSE);
            ResultSet set = ps.executeQuery();
            ResultSetMetaData metaData = set.getMetaData();
            int cols_len = metaData.getColumnCount();
            while (set.next()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cols_len; i++) {
                    col_name = metaData.getColumnLabel(i + 1);
                    if (set.getObject(col_name) != null) {
                        // Each non-null value is stored as its string text, so numbers come back
                        // as strings that callers must parse.
                        col_value = set.getObject(col_name) + "";
                        if ("indate".equals(col_name) || "catm".equals(col_name)) {
                            if (col_value.length() > 19) {
                                col_value = col_value.substring(0, 19);
                            }
                            // With retNow false, an unparsable date gives null, which the next
                            // line stores as the text null.
                            col_value = handleDateTime(col_value, false);// 时间精确到秒
                        }
                        map.put(col_name, col_value + "");
                    } else {
                        col_value = null;
                        map.put(col_name, col_value);
                    }
                }
                maps.add(map);
            }
            set.close();
            return maps;
        } catch (SQLException e) {
            logger.error(col_name);
            e.printStackTrace();
            logger.error(ExceptionUtils.getStackTrace(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers the driver class on each call and opens a connection only when none is open. A
     * failure is logged and the current conn value, possibly null, is returned, so the caller
     * fails when it uses that value.
     */
    private Connection getConn() {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            if (conn == null || conn.isClosed()) {
                conn = DriverManager.getConnection(
                        jdbcurl, jdbcurl_user
                        , jdbcurl_password);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return conn;

    }

    /**
     * Closes the connection and then the statement; any exception, including one from a field that
     * is still null, is logged and not rethrown.
     */
    private void close() {
        try {
            conn.close();
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Formats the current time as yyyyMMdd plus the time of day; hh is SimpleDateFormat's 12-hour
     * field, and the pattern has no AM/PM marker.
     */
    private String getFormatDate() {
        String resDate = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hhmmss");
        resDate = sdf.format(date);
        return resDate;
    }


    /**
     * Turns a timestamp string into epoch seconds as text. Strings containing a dash are parsed by
     * JodaTimeUtil.time, and the milliseconds are divided by 1000. Longer strings containing a dot
     * are cut to their first 10 characters. A 10-character string must parse as an int and is
     * returned as that int, so 1588375676 passes while 9999999999 is outside the int range. Blank
     * or unmatched input, and any parse failure, give the current time in seconds when retNow is
     * true, and null otherwise.
     */
    public static String handleDateTime(String str, boolean retNow) {
        if (StringUtils.isBlank(str)) {
            if (retNow) {
                return String.valueOf(System.currentTimeMillis() / 1000);
            } else {
                return null;
            }
        }
        if (str.indexOf("-") > -1) {
            try {

                Long millis = JodaTimeUtil.time(str).getMillis();
                return millis / 1000 + "";
            } catch (Exception e) {
                if (retNow) {
                    return String.valueOf(System.currentTimeMillis() / 1000);
                } else {
                    return null;
                }
            }
        } else if (str.length() > 10 && str.indexOf(".") > -1) {
            // 1588375676.920045 取到 1588375676
            return StringUtils.substring(str, 0, 10);
        } else if (str.length() == 10) {
            try {
                int ints = Integer.valueOf(str);
                return ints + "";
            } catch (Exception e) {
                if (retNow) {
                    return String.valueOf(System.currentTimeMillis() / 1000);
                } else {
                    return null;
                }
            }
        } else {
            if (retNow) {
                return String.valueOf(System.currentTimeMillis() / 1000);
            } else {
                return null;
            }
        }
    }

    /**
     * Picks the largest binary unit in which the size is at least 1, and truncates: 1536 gives 1K,
     * 5242880 gives 5M and 1023 gives 1023B.
     */
    public String getFilesSize(long fsize) {
        String rets = "";
        if (fsize / 1024 > 0) {
            rets = fsize / 1024 + "K";
            if (fsize / 1024 / 1024 > 0) {
                rets = fsize / 1024 / 1024 + "M";
                if (fsize / 1024 / 1024 / 1024 > 0) {
                    rets = fsize / 1024 / 1024 / 1024 + "G";
                    if (fsize / 1024 / 1024 / 1024 / 1024 > 0) {
                        rets = fsize / 1024 / 1024 / 1024 / 1024 + "T";
                    }
                }
            }
        } else {
            rets = fsize + "B";
        }
        return rets;
    }
}
