/*
 * Runs MySQL queries and updates through one connection held by each instance, opened on first use
 * and opened again after it is closed. Query results become a list of column-to-string maps, with
 * the indate and catm columns turned into epoch seconds. The connection and the three statements
 * are public fields shared by all calls on an instance; close() releases them.
 */
package com.veldafen.whale.util;

import com.veldafen.whale.util.time.JodaTimeUtil;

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

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MysqlUtil {
	private static final Logger logger = LoggerFactory.getLogger(MysqlUtil.class);

	public static void main(String[] args) {
	}

	/**
	 * Each of ps, insertStmt and updateStmt is closed and replaced on its method's next call.
	 */
	public Connection conn = null;
	public PreparedStatement ps = null;
	public PreparedStatement insertStmt = null;
	public PreparedStatement updateStmt = null;

	/**
	 * Loaded once per class; the three connection fields take their defaults from it unless the
	 * three-argument constructor is used.
	 */
	static PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
	public String jdbcurl = pc.getString("mysql.jdbc.url", "jdbc:mysql://203.0.113.10:3306/web");
	public String jdbcurl_user = pc.getString("mysql.jdbc.user", "root");
	public String jdbcurl_password = pc.getString("mysql.jdbc.password", "<password>");

	public MysqlUtil(){}
	public MysqlUtil(String jdbcurl,String jdbcurl_user,String jdbcurl_password){
		this.jdbcurl = jdbcurl;
		this.jdbcurl_user = jdbcurl_user;
		this.jdbcurl_password = jdbcurl_password;
	}
	/**
	 * Returns the existing connection unless it is null or closed. If connecting fails, the error
	 * is logged and the old value, possibly null, is returned.
	 */
	private Connection getConn() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			if (conn == null || conn.isClosed()) {
				conn = DriverManager.getConnection(jdbcurl, jdbcurl_user, jdbcurl_password);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return conn;
	}


	/**
	 * The connection is closed first; if any close throws, the fields after it stay set.
	 */
	public void  close(){
		try{
			if(conn!=null){ conn.close();conn=null;}
			if(ps!=null){ ps.close();ps=null;}
			if(insertStmt!=null){ insertStmt.close();insertStmt=null;}
			if(updateStmt!=null){ updateStmt.close();updateStmt=null;}
		}catch(Exception e){
			e.printStackTrace();
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}

	private String getFormatDate() {
		String resDate = "";
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		resDate = sdf.format(date);
		return resDate;
	}

	/**
	 * Normalizes a date or timestamp string to epoch seconds as text; retNow picks the fallback
	 * for blank or unparseable input: the current time, or null.
	 */
	public static String handleDateTime(String str,boolean retNow){
		if(StringUtils.isBlank(str)){
			if (retNow){
				return String.valueOf(System.currentTimeMillis()/1000);
			}else {
				return null;
			}
		}

		// Text with a dash is parsed by JodaTimeUtil, and the milliseconds are divided by 1000.
		if (str.indexOf("-")>-1){
			try {
				Long s=JodaTimeUtil.time(str).getMillis();
				return s/1000+"";
			} catch (Exception e) {
				if (retNow){
					return String.valueOf(System.currentTimeMillis()/1000);
				}else {
					return null;
				}
			}
		}else if(str.length()>10 && str.indexOf(".")>-1) {
			// A long value with a dot keeps its first 10 characters, so "1500000000.123" becomes
			// "1500000000".
			return StringUtils.substring(str,0,10);
		}
		else if (str.length()==10){
			// Exactly 10 characters must parse as an int and are returned unchanged; anything else
			// falls back.
			try {
				int ints=Integer.valueOf(str);
				return ints+"";
			} catch (Exception e) {
				if (retNow){
					return String.valueOf(System.currentTimeMillis()/1000);
				}else {
					return null;
				}
			}
		}else {
			if(retNow){
				return String.valueOf(System.currentTimeMillis()/1000);
			}else {
				return null;
			}
		}
	}

	/**
	 * Returns null after any failure, closing the connection as well.
	 */
	public List<Object> getMapByQuery(String sql) {
		String col_name = "";
		String col_value = null;
		List<Object> maps = new ArrayList<Object>();
		try {
			if(ps!=null){ ps.close(); }
			ps = this.getConn().prepareStatement(sql);
			// For MySQL Connector/J, Integer.MIN_VALUE makes the driver stream rows one at a time
			// instead of loading all of them.
			ps.setFetchSize(Integer.MIN_VALUE);
			ps.setFetchDirection(ResultSet.FETCH_REVERSE);
			ResultSet set=null;
			try{
				set = this.ps.executeQuery();
			}catch(Exception e){
				// reconnect once and retry the query
				this.close();
				// A failed execute closes everything and tries once more on a fresh connection; a
				// second failure reaches the outer catch.
				ps = this.getConn().prepareStatement(sql);
				ps.setFetchSize(Integer.MIN_VALUE);
				ps.setFetchDirection(ResultSet.FETCH_REVERSE);
				set = this.ps.executeQuery();
			}
			ResultSetMetaData metaData = set.getMetaData();
			int cols_len = metaData.getColumnCount();
			while (set.next()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					col_name = metaData.getColumnLabel(i + 1);
					if (set.getObject(col_name) != null) {
						col_value = new StringBuilder().append(set.getObject(col_name)).toString();
						// These columns are cut to 19 characters, the length of "yyyy-MM-dd
						// HH:mm:ss", and then turned into epoch seconds.
						if("indate".equals(col_name) || "catm".equals(col_name)) {
							if(col_value.length()>19){
								col_value = col_value.substring(0,19);
							}
							// A null result here is stored as the text "null", because
							// StringBuilder appends null that way.
							col_value = handleDateTime(col_value,false);
						}
						map.put(col_name, new StringBuilder().append(col_value).toString());
					} else {
						col_value = null;
						map.put(col_name, col_value);
					}
				}
				maps.add(map);
			}
			set.close();
		} catch (Exception e) {
			// col_name holds the last column read, which helps find the failing column.
			logger.error(new StringBuilder().append(sql).append("[").append(col_name).append("]").toString());
			logger.error(ExceptionUtils.getStackTrace(e));
			this.close();
			return null;
		}
		return maps;
	}
	public Boolean update(String sql) {
		Boolean retb = false;
		try {
			logger.info("===update begin===");
			logger.info(new StringBuilder().append("[").append(sql).append("]").toString());
			if(this.updateStmt!=null){ this.updateStmt.close(); }
			this.updateStmt = this.getConn().prepareStatement(sql);
			// execute() returns true only when the first result is a ResultSet, so a successful
			// UPDATE returns false. A SQLException gives null.
			retb = this.updateStmt.execute();
			logger.info(new StringBuilder().append("===update end=[").append(retb).append("]==").toString());
		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			retb = null;
		}
		return retb;
	}

	/**
	 * Works like update: the SQL runs as given, execute() returns false when no ResultSet is
	 * produced, and a SQLException gives null.
	 */
	public Boolean insert(String sql) {
		Boolean retb = false;
		try {
			logger.info("===insert begin===");
			logger.info(new StringBuilder().append("[").append(sql).append("]").toString());
			if(this.insertStmt!=null){ this.insertStmt.close(); }
			this.insertStmt = this.getConn().prepareStatement(sql);
			retb = this.insertStmt.execute();
			logger.info(new StringBuilder().append("===insert end=[").append(retb).append("]==").toString());
		} catch (SQLException e) {
			logger.error(ExceptionUtils.getStackTrace(e));
			retb = null;
		}
		return retb;
	}

}
