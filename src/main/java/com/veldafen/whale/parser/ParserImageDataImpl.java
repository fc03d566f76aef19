package com.veldafen.whale.parser;

import com.veldafen.whale.ga.thread.ParserThreadRunner;
import com.veldafen.whale.minio.MinIO;
import com.veldafen.whale.util.SemaphoreExecutor;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class ParserImageDataImpl extends ParserThreadRunner {


    /**
     * Whole-name match: digits, one hyphen, exactly ten digits, then ".jpg", e.g.
     * "123-1624400000.jpg". This guarantees putHeadImageInfo sees two parts.
     */
    public static final String IMG_NAME_REGEX = "\\d+-\\d{10}\\.jpg";

    static Properties pc = PropertyLoadUtil.load("config.properties");
    protected static final String ZIP_PARSER_MINIO_CONTAINMT = pc.getProperty("telegram.zip.parser.minio.containmt", "");

    public static SemaphoreExecutor imgThreadPool = new SemaphoreExecutor(100, "imageThreadPool");

    private static String tableName = "TELEGRAM_IMAGE";

    @Override
    public void processFile(File dataFile) {
        // 1030063-xxxxxxxxxx.jpg：图片文件
        String fileName = dataFile.getName();
        String fileAbsolutePath = dataFile.getAbsolutePath();
        if(!Pattern.matches(IMG_NAME_REGEX, dataFile.getName())) {
            logger.error("文件格式不对，详细：文件{}非图片，不作解析", fileName);
            return;
        }
        boolean isParserZipFail = false;
        try {
            byte[] data = IOUtils.toByteArray(new FileInputStream(dataFile));
            // The head record is handed on before the upload, so a failed upload does not undo it,
            // though the file still goes to the error directory.
            putHeadImageInfo(fileName, fileAbsolutePath, data.length);
            // Only "true", in any case, prefixes the object name with "1030063/". The default ""
            // uploads under the bare file name.
            if("true".equalsIgnoreCase(ZIP_PARSER_MINIO_CONTAINMT)) {
                String zipName = "1030063/" + fileName;
                MinIO.uploadFile("ds0103007", zipName, new ByteArrayInputStream(data), null);
            }else {
                MinIO.uploadFile("ds0103007", fileName, new ByteArrayInputStream(data), null);
            }
        } catch (Exception e) {
            logger.error("ParserImageDataImpl - processFile error", e);
            isParserZipFail = true;
        } finally {
            // Every call moves the file. Any exception sends it to the error directory, otherwise
            // it goes to the success directory.
            if(isParserZipFail) {
                moveFile2ErrorDir(tableName, dataFile);
            } else {
                moveFile2SueccDir(tableName, dataFile);
            }
        }
    }

    /**
     * 从文件名 1030063-XXXXXXXXXX.jpg 中取出账号和时间戳，组成头表记录推送到Kafka
     */
    private static void putHeadImageInfo(String fileName, String zipFilePath, int size) {
        // 1030063-xxxxxxxxxx.jpg：图片文件
        // 1、-号分隔
        String[] fileNameInfos = StringUtils.split(fileName, "-");
        if(fileNameInfos.length == 2) {
            // 2、保存头表信息
            String account = fileNameInfos[0];
            // Drops the extension: "1624400000.jpg" becomes "1624400000".
            String timestamp = fileNameInfos[1].substring(0, fileNameInfos[1].lastIndexOf("."));
            Map<String, String> record = new LinkedHashMap<String, String>();
            record.put("ac", account);//云账号
            record.put("catm", timestamp);//捕获时间
            record.put("fimd", fileName);//文件名
            record.put("mt", "1030063");//数据类型：照片(jpg)
            record.put("misi", size+"");//数据大小
            record.put("dtc", "DS_01_03_007");
            record.put("zipFilePath", zipFilePath);
            record.put("MY_TNAME", tableName);
            // MD5 of the values in insertion order, taken before id itself is added. The same
            // name, size and path give the same id.
            String id = DigestUtils.md5Hex(ArrayUtils.toString(record.values()));
            record.put("id", id);
            ParserZipTelegram4KafkaDataImpl.addMap2Kafka(record, fileName);
        }
    }

}
