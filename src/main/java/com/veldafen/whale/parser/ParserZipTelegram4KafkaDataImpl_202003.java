/*
 * Unpacks incoming zip archives of Telegram records with 7-Zip-JBinding and pushes their contents
 * to Kafka, one message per row or per attached file. The archive's file name is parsed into a
 * ZipFileNameBean, whose flags choose the path. Database archives have each entry read as JSON
 * lines. Other archives first load index.json, a map from entry path to a catm value, and then
 * send each remaining entry base64-encoded alongside its catm. Every row passes through
 * putMap2Kafka, which decodes the per-table base64 fields, fixes the id and hands JSON to
 * addMap2Kafka; afterwards the archive goes to the inherited error or success move.
 */
package com.veldafen.whale.parser;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.veldafen.whale.client.kafka.KafkaProducerUtils;
import com.veldafen.whale.conf.MyConfig;
import com.veldafen.whale.conf.SystemConfig;
import com.veldafen.whale.conf.ValuesConfig;
import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.util.BCConvert;
import com.veldafen.whale.util.DateUtil;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchive;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * processFile is the per-archive entry point; the helper methods below are only reached from it,
 * and all of them share the static configuration and lookup maps loaded when the class is
 * initialised.
 */
public class ParserZipTelegram4KafkaDataImpl_202003 extends ParserThreadRunner {

	private final static Logger logger = LoggerFactory.getLogger(ParserZipTelegram4KafkaDataImpl_202003.class);

	/**
	 * Loaded once when the class is initialised; ZIP_CHARSET and ZIP_FILE_PWD below are read from
	 * it with defaults, so later changes to the file are not seen until restart.
	 */
	static Properties pc = PropertyLoadUtil.load("config.properties");

	// zip 文件字符集
	protected static final String ZIP_CHARSET = pc.getProperty("zip.parser.charset", "utf-8");
	// zip 解压密码
	protected static final String ZIP_FILE_PWD = pc.getProperty("telegram.zip.parser.passwd", "");

	/**
	 * Format is "TABLE:field,field;TABLE:...". The table names must match the values
	 * ZipFileNameBean.tableName takes, because putMap2Kafka looks fields up by that name and
	 * decodes only the listed keys.
	 */
	static String fields_base64 = "TELEGRAM_ACC_INFO:user_name,nick_name,first_name,last_name,description,description,education,hometown,work;TELEGRAM_GROUP_INFO:group_nickname,group_notice,group_desc;TELEGRAM_GROUP_MEMBER:group_friend_nickname,user_name,first_name,last_name,group_friend_remark;TELEGRAM_GROUP_TALK:from_nickname,to_nickname,content,session_name;TELEGRAM_ACC_FRIEND:nickname,friend_nickname,friend_remark,sign_name,personal_desc,education,hometown,relationship_status,work,quotes";

	static Map<String, List<String>> fields_base64_map = getFields_base64_map(fields_base64);

	/**
	 * Turns the pair map into lists of field names, e.g. "A:x,y;B:z" gives {A=[x, y], B=[z]}; a
	 * name listed twice stays twice in the list, which is harmless for the contains check.
	 */
	static Map<String, List<String>> getFields_base64_map(String str) {
		Map<String, List<String>> retm = new HashMap<>();
		Map m = getMap_str(str);

		for (Iterator localIterator = m.keySet().iterator(); localIterator.hasNext();) {
			Object k = localIterator.next();
			String key = (String) k;

			String vstr = (String) m.get(key);
			String[] vs = vstr.split(",");
			List vlist = new ArrayList();
			Collections.addAll(vlist, vs);

			retm.put(key, vlist);
		}

		return retm;
	}

	/**
	 * Splits on ';' into segments and each segment on ':'; the part before the first ':' is the
	 * key and the part after it is the value, so any text after a second ':' is dropped. A segment
	 * with no ':' maps to "", an empty key is skipped, and a repeated key keeps its last value.
	 */
	public static Map getMap_str(String str) {
		Map retm = new HashMap();

		String plit_tag_0 = ":";
		String plit_tag = ";";

		String[] strs = str.split(Pattern.quote(plit_tag));
		for (String str_0 : strs) {
			String[] str_0_Array = str_0.split(Pattern.quote(plit_tag_0));
			String oldstr = "";
			String newstr = "";
			if (str_0_Array.length > 0) {
				oldstr = str_0_Array[0];
			}
			if (str_0_Array.length > 1) {
				newstr = str_0_Array[1];
			}
			if (!StringUtils.isEmpty(oldstr)) {
				retm.put(oldstr, newstr);
			}
		}
		return retm;
	}

	/**
	 * base64字符解码
	 *
	 * @param val
	 * @return
	 */
	private static String decode64(String val) {
		// Null or empty input returns null, so an empty base64 field ends up as null in the row;
		// both the byte conversion and the result string use the platform default charset.
		String retstr = null;
		if (val != null && val.length() > 0) {

			byte[] value = val.getBytes();
			byte[] content = Base64.decodeBase64(value);

			retstr = new String(content);
		}
		return retstr;
	}

	/**
	 * base64文件编码
	 * 
	 * @param bytes
	 * @return
	 * @throws Exception
	 */
	public static String encodeBase64_file(byte[] bytes) throws Exception {
		// MIME output is ASCII, so the default-charset String is exact; decodeBase64_file uses the
		// matching MIME decoder, which accepts the inserted line breaks.
		java.util.Base64.Encoder en = java.util.Base64.getMimeEncoder();
		return new String(en.encode(bytes));
	}

	/**
	 * base64文件解码
	 * 
	 * @param stream64str
	 * @return
	 * @throws Exception
	 */
	public static byte[] decodeBase64_file(String stream64str) throws Exception {
		// The MIME decoder ignores line separators and other characters outside the base64
		// alphabet instead of failing on them.
		java.util.Base64.Decoder d = java.util.Base64.getMimeDecoder();
		return d.decode(stream64str);
	}

	@Override
	public void processFile(File zipDataFile) {
		String zipName = null;
		zipName = zipDataFile.getName();
		// The lowercased name is used both for the extension check and for parsing, so every field
		// of the bean, including zipFilePath, is built from the lowercase form.
		zipName = zipName.toLowerCase();
		if (!zipName.endsWith(".zip")) {
			logger.error("文件格式不对，详细：文件{}非ZIP，不作解析", zipName);
			return;
		}

		// A null bean means fewer than five '_' parts or no table name could be resolved; like the
		// extension check, this returns before the try block, so the file is neither parsed nor
		// moved.
		ZipFileNameBean zipFileNameBean = ZipFileNameBean.parserZipFileName(zipName);
		if (zipFileNameBean == null) {
			logger.error("ParserZipTelegramDataImpl - processFile error zipFile 文件名称格式不对，zipFileName={}", zipName);
			return;
		}

		RandomAccessFile randomAccessFile = null;
		IInArchive inArchive = null;
		ISimpleInArchive simpleInArchive = null;
		// Set only when an exception escapes the outer try; failures inside the per-entry and
		// per-line loops are logged there and still end with the success move.
		boolean isParserZipFail = false;

		try {
			randomAccessFile = new RandomAccessFile(zipDataFile, "r");
			logger.error("开始解压[" + zipDataFile.getPath() + "]");
			try {
				// The first attempt autodetects the format without a password; on any failure it
				// waits two seconds and reopens the same RandomAccessFile as ZIP with
				// ZIP_FILE_PWD, and a second failure falls to the outer catch.
				inArchive = SevenZip.openInArchive(null, // autodetect archive
															// type
						new RandomAccessFileInStream(randomAccessFile));
			} catch (Exception e1) {
				logger.error(ExceptionUtils.getMessage(e1));
				Thread.sleep(2000);
				inArchive = SevenZip.openInArchive(ArchiveFormat.ZIP,
						new RandomAccessFileInStream(randomAccessFile), ZIP_FILE_PWD);
			}
			simpleInArchive = inArchive.getSimpleInterface();

			// isDatabaseFile is checked first, so a group-talk name flagged as database data is
			// read as JSON lines; the condition at the later block excludes both flags, so exactly
			// one of the three paths runs.
			if (zipFileNameBean.isDatabaseFile) {
				parserDatabaseFile(simpleInArchive, zipFileNameBean, zipDataFile, zipDataFile.getName());
			} else if (zipFileNameBean.isGroupTalk) {
				Map indexInfoMap = new HashMap();
				// Only an entry whose path is exactly "index.json" (at the archive root) is read;
				// each line is a JSON object whose keys are entry paths and whose values are catm
				// strings, and a later line overwrites an earlier key.
				for (int item = 0; item < inArchive.getNumberOfItems(); item++) {
					if ("index.json".equals(inArchive.getStringProperty(item, PropID.PATH))) {
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// extractSlow expects write to return how many bytes it accepted;
						// returning the full length keeps extraction going, and a write error is
						// only logged.
						ISequentialOutStream out = new ISequentialOutStream() {
							@Override
							public int write(byte[] bytes) throws SevenZipException {
								try {
									baos.write(bytes);
								} catch (IOException e) {
									logger.debug("ParserZipTelegramDataImpl - processFile error", e);
								}
								return bytes.length;
							}
						};
						ExtractOperationResult result = inArchive.extractSlow(item, out, ZIP_FILE_PWD); // unpack
																											// data

						if (ExtractOperationResult.OK == result) {
							// Unlike the database path, the index is decoded with the platform
							// default charset rather than ZIP_CHARSET.
							BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
							String lineDataString = null;
							try {
								// Reading stops at end of data or at the first empty line, so
								// lines after a blank line are ignored; a malformed line throws
								// into the catch, which ends reading but keeps the entries
								// collected so far.
								while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
									lineDataString = BCConvert.qj2bj(lineDataString);
									logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}", lineDataString, zipDataFile);
									JSONObject jsonObject = JSONObject.parseObject(lineDataString);
									for (String key : jsonObject.keySet()) {
										String fileName = key;
										String catm = jsonObject.getString(key);
										indexInfoMap.put(fileName, catm);
									}
								}
							} catch (Exception e) {
								logger.error("ParserZipTelegramDataImpl - processFile error", e);
							} finally {
								try {
									br.close();
								} catch (IOException e) {
									logger.error("ParserZipTelegramDataImpl - processFile error", e);
								}
							}
						} else {
							// 索引文件解压失败时停止查找
							break;
						}
					}
				}
				// A missing or empty index only logs; nothing is sent, yet the archive is still
				// moved to the success directory because no exception was raised.
				if (indexInfoMap.isEmpty()) {
					logger.error("ParserZipTelegramDataImpl - processFile error 缺失索引文件 zipFile={}", zipDataFile.getName());
				} else {
					parserDataFile(indexInfoMap, simpleInArchive, zipFileNameBean, zipDataFile.getName());
				}
			}

			if (!zipFileNameBean.isDatabaseFile && !zipFileNameBean.isGroupTalk) {
				// Same index loading as the group-talk branch; the difference is that entries are
				// sent through parserDataFile4Head.
				Map indexInfoMap = new HashMap();
				for (int item = 0; item < inArchive.getNumberOfItems(); item++) {
					if ("index.json".equals(inArchive.getStringProperty(item, PropID.PATH))) {
						final ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ISequentialOutStream out = new ISequentialOutStream() {
							@Override
							public int write(byte[] bytes) throws SevenZipException {
								try {
									baos.write(bytes);
								} catch (IOException e) {
									logger.debug("ParserZipTelegramDataImpl - processFile error", e);
								}
								return bytes.length;
							}
						};
						ExtractOperationResult result = inArchive.extractSlow(item, out, ZIP_FILE_PWD); // unpack
																											// data

						if (ExtractOperationResult.OK == result) {
							BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray())));
							String lineDataString = null;
							try {
								while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
									lineDataString = BCConvert.qj2bj(lineDataString);
									logger.debug("ParserZipTelegramDataImpl - processFile debug lineDataString={},zipFile={}", lineDataString, zipDataFile);
									JSONObject jsonObject = JSONObject.parseObject(lineDataString);
									for (String key : jsonObject.keySet()) {
										String fileName = key;
										String catm = jsonObject.getString(key);
										indexInfoMap.put(fileName, catm);
									}
								}
							} catch (Exception e) {
								logger.error("ParserZipTelegramDataImpl - processFile error", e);
							} finally {
								try {
									br.close();
								} catch (IOException e) {
									logger.error("ParserZipTelegramDataImpl - processFile error", e);
								}
							}
						} else {
							// 索引文件解压失败时停止查找
							break;
						}
					}
				}
				if (indexInfoMap.isEmpty()) {
					logger.error("ParserZipTelegramDataImpl - processFile error 缺失索引文件 zipFile={}", zipDataFile.getName());
				} else {
					// 入库
					parserDataFile4Head(indexInfoMap, simpleInArchive, zipFileNameBean, zipDataFile.getName());
				}
			}

		} catch (Exception e) {
			logger.error("ParserZipTelegramDataImpl - processFile error", e);

			logger.error(ExceptionUtils.getMessage(e));
			// Reached for failures opening or reading the archive and for exceptions from the data
			// methods, which declare throws Exception; this decides the error-directory move
			// below.
			isParserZipFail = true;
		} finally {
			// The archive is closed before the underlying file it reads from; a close error is
			// logged and does not change which directory the file goes to.
			try {
				if (inArchive != null) {
					inArchive.close();
				}
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
			} catch (Exception e) {
				logger.error("ParserZipTelegramDataImpl - processFile error", e);
			}

			if (isParserZipFail) {
				moveFile2ErrorDir(zipFileNameBean.tableName, zipDataFile);
			} else {
				moveFile2SueccDir(zipFileNameBean.tableName, zipDataFile);
			}
		}
	}

	/**
	 * 解析脱库的文件
	 * 
	 * @param simpleInArchive
	 * @param zipFileNameBean
	 * @param zipDataFile
	 * @param filename
	 * @throws Exception
	 */
	private void parserDatabaseFile(ISimpleInArchive simpleInArchive, final ZipFileNameBean zipFileNameBean, File zipDataFile, String filename) throws Exception {
		// Every entry, index.json included, is extracted whole into memory and read as lines in
		// ZIP_CHARSET; an entry whose extraction is not OK is skipped without a log.
		for (final ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {
				@Override
				public int write(byte[] bytes) throws SevenZipException {
					try {
						baos.write(bytes);
					} catch (IOException e) {
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					}
					return bytes.length;
				}
			}, ZIP_FILE_PWD); // unpack data

			if (ExtractOperationResult.OK == result) {

				BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(baos.toByteArray()), ZIP_CHARSET));

				String lineDataString = null;
				try {
					while (StringUtils.isNotEmpty(lineDataString = br.readLine())) {
						// The per-line try means one bad JSON line is logged and skipped while the
						// rest of the entry is still sent.
						try {
						lineDataString = BCConvert.qj2bj(lineDataString);
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug lineDataString={},zipFile={}", lineDataString, zipDataFile.getName());
						JSONObject jsonObject = JSONObject.parseObject(lineDataString);
						Map rowDataMap = jsonObjToMap(jsonObject);

						// Case-insensitive role check: a row
						// {"role_in_group":"Admin","group_friend_account":"x"} gains orad=x, a
						// "creator" row gains orcr=x, and any other role adds nothing.
						if (rowDataMap.containsKey("role_in_group")) {
							String role_in_group = (String) rowDataMap.get("role_in_group");
							if ("admin".equalsIgnoreCase(role_in_group)) {
								rowDataMap.put("orad", (String) rowDataMap.get("group_friend_account"));
							}
							if ("creator".equalsIgnoreCase(role_in_group)) {
								rowDataMap.put("orcr", (String) rowDataMap.get("group_friend_account"));
							}
						}

						// This is the dated backup path computed when the name was parsed, so
						// every row of one archive carries the same path.
						rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);

						// 补充基础表名
						rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
						logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile debug rowDataMap={}", rowDataMap);

						putMap2Kafka(rowDataMap, zipFileNameBean, filename);
						} catch (Exception e) {
							logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
						}
					}
				} catch (Exception e) {
					logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
				} finally {
					try {
						br.close();
					} catch (IOException e) {
						logger.error("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
					}
				}
			}
		}
	}

	/**
	 * 解析attachment文件
	 * 
	 * @param indexInfoMap
	 * @param simpleInArchive
	 * @param zipFileNameBean
	 * @param filename
	 * @throws Exception
	 */
	private void parserDataFile(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive, final ZipFileNameBean zipFileNameBean, String filename)
			throws Exception {
		// Each non-index entry becomes one message; its path must be a key of the index with a
		// non-empty catm, otherwise the entry is logged and skipped.
		for (final ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			if (!"index.json".equals(item.getPath())) {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {
					@Override
					public int write(byte[] bytes) throws SevenZipException {
						try {
							baos.write(bytes);
						} catch (IOException e) {
							logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
						}
						return bytes.length;
					}
				}, ZIP_FILE_PWD); // unpack data

				if (ExtractOperationResult.OK == result) {
					String fileName = item.getPath();
					String catm = indexInfoMap.get(fileName);
					if (StringUtils.isEmpty(catm)) {
						logger.error("ParserZipTelegramDataImpl - parserDataFile error catm cannot be null fileName={}", fileName);
					} else {
						Map rowDataMap = new HashMap();
						rowDataMap.put("catm", catm);
						rowDataMap.put("filename", fileName);
						rowDataMap.put("mfccodetype", "base64");
						// The whole entry is base64-encoded in memory; the MIME encoder
						// breaks the text into 76-character lines.
						rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));

						rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);
						// This branch runs only for non-database names, where the bean's topic is
						// "attachment", so addMap2Kafka sends to the prefix plus "attachment"
						// rather than to the dtc topic.
						rowDataMap.put("topic", zipFileNameBean.topic);

						// 补充基础表名
						rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);

						putMap2Kafka(rowDataMap, zipFileNameBean, filename);
					}
				}
			} else {
				logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
			}
		}
	}

	/**
	 * 解析attachment文件(head)
	 * 
	 * @param indexInfoMap
	 * @param simpleInArchive
	 * @param zipFileNameBean
	 * @param filename
	 * @throws Exception
	 */
	private void parserDataFile4Head(Map<String, String> indexInfoMap, ISimpleInArchive simpleInArchive, final ZipFileNameBean zipFileNameBean, String filename)
			throws Exception {
		// Same per-entry flow as parserDataFile, including the catm lookup and the attachment
		// topic, but reached for archives that are neither database data nor group talk.
		for (final ISimpleInArchiveItem item : simpleInArchive.getArchiveItems()) {
			if (!"index.json".equals(item.getPath())) {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ExtractOperationResult result = item.extractSlow(new ISequentialOutStream() {
					@Override
					public int write(byte[] bytes) throws SevenZipException {
						try {
							baos.write(bytes);
						} catch (IOException e) {
							logger.debug("ParserZipTelegramDataImpl - parserDatabaseFile error", e);
						}
						return bytes.length;
					}
				}, ZIP_FILE_PWD); // unpack data

				if (ExtractOperationResult.OK == result) {
					String fileName = item.getPath();
					String catm = indexInfoMap.get(fileName);
					if (StringUtils.isEmpty(catm)) {
						logger.error("ParserZipTelegramDataImpl - parserDataFile4Head error catm cannot be null fileName={}", fileName);
					} else {
						Integer attachDown = 0;
						String[] fns = fileName.split(Pattern.quote("."));
						String fity = fns[fns.length - 1];
						String mt = zipFileNameBean.mt;
						String tablename = zipFileNameBean.storeBasicTableName;
						String TABLE_NAME = "head";
						String _id = TABLE_NAME + "|" + DigestUtils.md5Hex(baos.toByteArray());
						String ac = "";
						if (fns.length > 1) {
							ac = fns[0];
						}
						String rcid = "";

						// Only tables present in storeBastable_map have a storeBasicTableName; for
						// any other table every entry is skipped here without a log.
						if (!StringUtils.isBlank(tablename)) {
							byte[] attachBytes = baos.toByteArray();
							Integer fs = attachBytes.length;
							Map rowDataMap = new HashMap();
							rowDataMap.put("catm", catm);
							rowDataMap.put("filename", fileName);
							rowDataMap.put("mfccodetype", "base64");
							rowDataMap.put("mfc", encodeBase64_file(baos.toByteArray()));

							rowDataMap.put("zipFilePath", zipFileNameBean.zipFilePath);

							// 补充基础表名
							rowDataMap.put("MY_TNAME", zipFileNameBean.tableName);
							rowDataMap.put("topic", zipFileNameBean.topic);

							putMap2Kafka(rowDataMap, zipFileNameBean, filename);

						}
					}
				}
			} else {
				logger.debug("ParserZipTelegramDataImpl - parserDataFile debug index.json略过，无需解析入库");
			}
		}
	}

	/**
	 * 将JSONObject转为rowDataMap
	 * 
	 * @param obj
	 * @return
	 */
	private Map<String, String> jsonObjToMap(JSONObject obj) {
		// fastjson getString returns the value's toString, so numbers become their text, nested
		// objects and arrays become their JSON text, and JSON null stays null.
		Map<String, String> rowDataMap = new HashMap();
		for (String key : obj.keySet()) {
			rowDataMap.put(key, obj.getString(key));
		}
		return rowDataMap;
	}

	/**
	 * 获取32 位UUID码
	 * 
	 * @return
	 */
	public static synchronized String gen32UUID() {
		// A random UUID prints as 36 characters with four hyphens; removing them leaves 32
		// hexadecimal digits.
		String uuid = UUID.randomUUID().toString().trim().replaceAll(Pattern.quote("-"), "");
		return uuid;
	}

	/**
	 * 把Map发到Kafka
	 * 
	 * @param rowDataMap
	 * @param zipFileNameBean
	 * @param filename
	 */
	public static void putMap2Kafka(Map<String, String> rowDataMap, ZipFileNameBean zipFileNameBean, String filename) {

		// Overwrites any dtc that came from the row; the key is present afterwards even when the
		// bean's dtc is null, so the presence check in addMap2Kafka passes.
		rowDataMap.put("dtc", zipFileNameBean.dtc);

		// Null when the table is not in fields_base64; then no field is decoded.
		List fields_base64 = fields_base64_map.get(zipFileNameBean.tableName);

		// Replacing values for existing keys is not a structural change to a HashMap, so putting
		// during this keySet loop does not throw ConcurrentModificationException.
		for (String key : rowDataMap.keySet()) {
			if (fields_base64 != null && fields_base64.contains(key)) {
				rowDataMap.put(key, decode64(rowDataMap.get(key)));
			}
		}

		// 获取主键
		if (rowDataMap.containsKey("_id")) {
			rowDataMap.put("id", rowDataMap.get("_id"));
		}
		if (!rowDataMap.containsKey("id")) {
			rowDataMap.put("id", gen32UUID());
		}
		addMap2Kafka(rowDataMap, filename);
	}

	/**
	 * 压缩包解压后数据推送到Kafka
	 * 
	 * @param map
	 * @param filename
	 */
	public static void addMap2Kafka(Map map, String filename) {
		// The message key is the id unless blank, then dtc; the topic is the row's "topic" when
		// non-blank, else dtc, both after SystemConfig.kafkaTopicPrefix. Any exception here is
		// logged and not rethrown, so it never reaches processFile's failure flag.
		String dtc = null;
		String id = null;
		try {
			String dateFormat = "yyyy-MM-dd HH:mm:ss";
			Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
			// The tree is built before the key checks, so a failed check still costs a full
			// serialization of the row, including any large base64 content.
			JsonObject d = gson.toJsonTree(map).getAsJsonObject();
			if (!map.containsKey("dtc")) {
				throw new Exception("map缺少'dtc'");
			}
			if (!map.containsKey("id")) {
				throw new Exception("map缺少'id'");
			}
			dtc = (String) map.get("dtc");
			id = (String) map.get("id");

			String messageKey = StringUtils.isNotBlank(id) ? id : dtc;
			String topic = map.get("topic") == null ? "" : (String) map.get("topic");
			if (StringUtils.isNotBlank(topic)) {
				KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + topic, messageKey, gson.toJson(d), filename);
			} else {
				KafkaProducerUtils.sendMessage(SystemConfig.kafkaTopicPrefix + dtc, messageKey, gson.toJson(d), filename);
				logger.info("--->协议{}数据推送到Kafka", dtc);
			}
		} catch (Exception exception) {
			logger.error("--->协议{}数据推送到Kafka异常{}", dtc, exception);
		}
	}

	/**
	 * Runs one archive from the configured path, or the built-in default, and waits a second
	 * before returning.
	 */
	public static void main(String[] args) {
		ParserZipTelegram4KafkaDataImpl_202003 p = new ParserZipTelegram4KafkaDataImpl_202003();
		p.processFile(new File(pc.getProperty("telegram.zip.parser.202003.file", "Z:/telegram_test/0_2_0_c_0_1579217878114_20960.zip")));

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 内部类，zip压缩包文件名对象
	 * 
	 */
	private static class ZipFileNameBean {
		/**
		 * Values parsed from the archive name; the outer class reads these private fields
		 * directly.
		 */
		private String type;// 文件名第1个字段
		private String taskType;// 任务类型
		private String groupId;// 群组id
		private String dataType;// 数据类型
		private boolean isDatabaseFile;// 是否是库数据
		private String tableName;// 表名
		private String dtc;// 上报协议
		private String storeBasicTableName;
		private boolean isGroupTalk;// 是否是聊天记录
		private String mt;
		private String remr = "公开爬取";
		private String zipFilePath;// 备份后的文件路径
		private String topic;

		/**
		 * Only the first name part "a" has a mapping; any other value leaves mt null.
		 */
		static Map<String, String> type_map = new HashMap() {
			{
				put("a", "ACC_LOG_INCR");
			}
		};

		/**
		 * Keyed by the table names ValuesConfig returns; a table missing here leaves
		 * storeBasicTableName null, which makes parserDataFile4Head send nothing.
		 */
		static Map<String, String> storeBastable_map = new HashMap() {
			{
				put("TELEGRAM_ACC_LOGIN", "acc_login");

				put("TELEGRAM_ACC_INFO", "acc_info");
				put("TELEGRAM_ACC_FRIEND", "friend");
				put("TELEGRAM_GROUP_INFO", "group_info");
				put("TELEGRAM_GROUP_TALK", "group_talk");
				put("TELEGRAM_GROUP_MEMBER", "group_member");
				put("TELEGRAM_PRI_MESSAGE", "pri_message");
				put("ACC_LOG_INCR", "acc_login");
			}
		};

		/**
		 * A table missing here leaves dtc null, which is still written to every row and becomes
		 * the topic fallback.
		 */
		static Map<String, String> storeDTC_map = new HashMap() {
			{
				put("TELEGRAM_ACC_INFO", "7.2");
				put("TELEGRAM_GROUP_TALK", "6.8");
				put("TELEGRAM_GROUP_MEMBER", "6.7");
				put("TELEGRAM_ACC_FRIEND", "7.8");
				put("TELEGRAM_GROUP_INFO", "6.2");
				put("TELEGRAM_PRI_MESSAGE", "7.6");
				put("ACC_LOG_INCR", "7.4");
			}
		};

		/**
		 * 解析zip文件名称，按"_"分割：第1位为类型，第2位为任务类型（1 或 2）；
		 * 任务类型为2时，第3位为群组id，第4位为数据类型（c 为群组聊天），第5位为0表示库数据；
		 * 任务类型为1时，第3位为0表示库数据。
		 * 
		 * @param zipFileName
		 * @return
		 */
		public static ZipFileNameBean parserZipFileName(String zipFileName) {
			// Example: "a_2_g1_c_1_x.zip" gives taskType 2, groupId g1, dataType c, isGroupTalk
			// true, isDatabaseFile false and topic "attachment"; "a_1_0_x_y.zip" gives
			// isDatabaseFile true and no topic. Five parts are required even for task type 1,
			// which reads only three, and any other task type leaves tableName null.
			String[] fileNameArr = zipFileName.split("_");
			if (fileNameArr.length < 5) {
				logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
				return null;
			}
			ZipFileNameBean zipFileNameBean = new ZipFileNameBean();
			zipFileNameBean.taskType = fileNameArr[1];

			if ("2".equalsIgnoreCase(fileNameArr[1])) {
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				zipFileNameBean.groupId = fileNameArr[2];
				zipFileNameBean.dataType = fileNameArr[3];
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[4]);

				// The lookup key uses the lowercased data type, e.g. "@tableName.g.c"; a null
				// result makes the method return null below.
				zipFileNameBean.tableName = ValuesConfig.find("@tableName.g." + fileNameArr[3]);
				
				// c 表示群组聊天记录
				zipFileNameBean.isGroupTalk ="c".equalsIgnoreCase(zipFileNameBean.dataType);
				
				zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
				zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
				if(!zipFileNameBean.isDatabaseFile) {
					zipFileNameBean.topic = "attachment";
				}
			}

			if ("1".equalsIgnoreCase(fileNameArr[1])) {
				zipFileNameBean.type = fileNameArr[0];
				zipFileNameBean.mt = type_map.get(fileNameArr[0]);
				zipFileNameBean.isDatabaseFile = "0".equals(fileNameArr[2]);

				zipFileNameBean.tableName = ValuesConfig.find("@tableName.a.i");
				zipFileNameBean.dtc = storeDTC_map.get(zipFileNameBean.tableName);
				zipFileNameBean.storeBasicTableName = storeBastable_map.get(zipFileNameBean.tableName);
				if(!zipFileNameBean.isDatabaseFile) {
					zipFileNameBean.topic = "attachment";
				}
			}

			if (zipFileNameBean.tableName == null) {
				logger.error("ZipFileNameBean - parserZipFileName error zipFile 文件名称格式不对，zipFileName={}", zipFileName);
				return null;
			}

			// Built from the date at parse time, e.g. SUCCEED_BAK_PATH + table + separator +
			// yyyyMMdd + separator + name, and copied into each row as zipFilePath.
			String today = DateUtil.getDateTime("yyyyMMdd", DateUtil.now());
			zipFileNameBean.zipFilePath = MyConfig.SUCCEED_BAK_PATH + zipFileNameBean.tableName + File.separator + today + File.separator + zipFileName;

			return zipFileNameBean;
		}
	}
}
