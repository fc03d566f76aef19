/*
 * Static wrapper around one shared MinioClient that creates buckets, uploads, downloads, lists and
 * deletes objects, and builds object URLs. The client is built once in the static block from the
 * minio.* keys in config.properties, with built-in fallbacks for any blank key. Every method then
 * calls that client directly, so all callers share one client. Most read paths call statObject
 * first, so a missing object fails before a stream or file is opened. MinIOServiceImpl uses the
 * static methods; the instance methods need a MinIO object but touch no instance state.
 */
package com.veldafen.whale.minio;

import com.veldafen.whale.util.ExceptionUtils;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import io.minio.MinioClient;
import io.minio.PutObjectOptions;
import io.minio.Result;
import io.minio.errors.InvalidEndpointException;
import io.minio.errors.InvalidPortException;
import io.minio.errors.XmlParserException;
import io.minio.messages.Bucket;
import io.minio.messages.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * minio
 */
public class MinIO
{

    private static MinioClient minioClient;
    /**
     * Loaded once at class initialization; the g_ fields below are fixed from it and never reread.
     */
    static Properties pc = PropertyLoadUtil.load("config.properties");

    static String g_endpoint = pc.getProperty("minio.endpoint", "");
    static String g_secretKey = pc.getProperty("minio.secretKey", "");
    static String g_accessKey = pc.getProperty("minio.accessKey", "");
    static String g_port = pc.getProperty("minio.port", "");
    /**
     * Defaults to "true", so TLS is used unless the property holds something other than true in
     * any letter case.
     */
    static String g_secure = pc.getProperty("minio.secure", "true");
    static String g_mainFile = pc.getProperty("minio.main.uploadFile", "D:\\minio-7.0.2.jar");

    private static final Logger logger = LoggerFactory.getLogger(MinIO.class);

    /**
     * Each blank property keeps the built-in value in the locals above, and a non-blank one
     * overrides it. Only endpoint and port exceptions are caught and printed, which leaves
     * minioClient unset. A non-numeric port makes Integer.parseInt throw out of the static
     * initializer.
     */
    static
    {
        String endpoint = "203.0.113.125";
        String port = "19000";
        endpoint = "203.0.113.10";
        port = "19050";

        String accessKey = "YOUR_ACCESS_KEY";
        String secretKey = "YOUR_SECRET_KEY";

        try
        {
            if (StringUtils.isNotBlank(g_endpoint))
            {
                endpoint = g_endpoint;
            }
            if (StringUtils.isNotBlank(g_port))
            {
                port = g_port;
            }
            if (StringUtils.isNotBlank(g_accessKey))
            {
                accessKey = g_accessKey;
            }
            if (StringUtils.isNotBlank(g_secretKey))
            {
                secretKey = g_secretKey;
            }

            // The two branches differ only in the last constructor argument, which selects HTTPS.
            if ("true".equalsIgnoreCase(g_secure))
            {
                minioClient = new MinioClient(endpoint, Integer.parseInt(port),
                        accessKey, secretKey, true);
            }
            else
            {
                minioClient = new MinioClient(endpoint, Integer.parseInt(port),
                        accessKey, secretKey, false);
            }
        }
        catch (InvalidEndpointException e)
        {
            e.printStackTrace();
        }
        catch (InvalidPortException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 创建存储桶
     *
     * @param bucketName:存储桶名称
     */
    public static void makeBucket(String bucketName) throws Exception
    {
        bucketName.split("/");
        // Creates the bucket only when it is absent; a creation by someone else between the two
        // calls can surface as an exception from makeBucket.
        if (!minioClient.bucketExists(bucketName))
            minioClient.makeBucket(bucketName);
    }

    /**
     * 设置桶读权限
     *
     * @param bucketName:存储桶名称
     */
    public static void setBucketPolicy(String bucketName) throws Exception
    {
        StringBuilder policy = new StringBuilder();
        policy.append("{\n");
        policy.append("    \"Statement\": [\n");
        policy.append("        {\n");
        policy.append("            \"Action\": [\n");
        policy.append("                \"s3:GetBucketLocation\",\n");
        policy.append("                \"s3:ListBucket\"\n");
        policy.append("            ],\n");
        policy.append("            \"Effect\": \"Allow\",\n");
        policy.append("            \"Principal\": \"*\",\n");
        policy.append("            \"Resource\": \"arn:aws:s3:::" + bucketName
                + "\"\n");
        policy.append("        },\n");
        policy.append("        {\n");
        policy.append("            \"Action\": \"s3:GetObject\",\n");
        policy.append("            \"Effect\": \"Allow\",\n");
        policy.append("            \"Principal\": \"*\",\n");
        policy.append("            \"Resource\": \"arn:aws:s3:::" + bucketName
                + "/*\"\n");
        policy.append("        }\n");
        policy.append("    ],\n");
        policy.append("    \"Version\": \"2012-10-17\"\n");
        policy.append("}\n");
        minioClient.setBucketPolicy(bucketName, policy.toString());
    }

    /**
     * 判断存储桶是否存在
     *
     * @param bucketName:存储桶名称
     */
    public static boolean bucketExists(String bucketName) throws Exception
    {
        boolean isExist = minioClient.bucketExists(bucketName);
        return isExist;
    }

    /**
     * 获取全部bucket
     */
    public List<Bucket> listBuckets() throws Exception
    {
        List<Bucket> bucketList = minioClient.listBuckets();
        return bucketList;
    }

    /**
     * 根据bucketName删除信息
     * 
     * @throws Exception
     */
    public void removeBucket(String bucketName) throws Exception
    {
        minioClient.removeBucket(bucketName);
    }

    /**
     * 列出存储桶中的对象
     * 
     * @param bucketName
     */
    public Iterable<Result<Item>> listObjects(String bucketName)
            throws Exception
    {
        return minioClient.listObjects(bucketName);
    }

    /**
     * 根据bucketName,objectName读取对象并输出到控制台
     * 
     * @param bucketName
     * @param objectName
     * @throws Exception
     */
    public void downLoad(String bucketName, String objectName) throws Exception
    {
        // statObject throws if the object is missing. Chunks of up to 16384 bytes are decoded with
        // the platform charset and each is printed on its own line, so the output lines follow
        // chunk boundaries rather than the object's own lines.
        minioClient.statObject(bucketName, objectName);
        InputStream stream = minioClient.getObject(bucketName, objectName);
        byte[] buf = new byte[16384];
        int bytesRead;
        while ((bytesRead = stream.read(buf, 0, buf.length)) >= 0)
        {
            System.out.println(new String(buf, 0, bytesRead));
        }
        stream.close();
    }

    /**
     * 根据bucketName,objectName下载,fileName:本地存储位置
     * 
     * @param bucketName
     * @param objectName
     * @param fileName
     * @throws Exception
     */
    public void downLoadSaveLocal(String bucketName, String objectName,
            String fileName) throws Exception
    {
        // Check whether the object exists using statObject().
        // If the object is not found, statObject() throws an exception,
        // else it means that the object exists.
        minioClient.statObject(bucketName, objectName);
        // Missing parent directories are created first; a bare file name has no parent and is
        // written relative to the working directory.
        File tf = new File(fileName);
        File p = tf.getParentFile();
        if (p != null && !p.isDirectory())
        {
            p.mkdirs();
        }
        minioClient.getObject(bucketName, objectName, fileName);
    }

    /**
     * 下载文件解码操作
     * 
     * @param bucketName
     * @param objectName
     * @param fileName
     * @throws Exception
     */
    public void downLoadSaveLocalEncode(String bucketName, String objectName,
            String fileName) throws Exception
    {
        // Check whether the object exists using statObject().
        // If the object is not found, statObject() throws an exception,
        // else it means that the object exists.
        minioClient.statObject(bucketName, objectName);
        File tf = new File(fileName);
        File p = tf.getParentFile();
        if (p != null && !p.isDirectory())
        {
            p.mkdirs();
        }
        // Both the object stream and the new file stream are closed inside StreamEncode.
        InputStream is = minioClient.getObject(bucketName, objectName);
        FileOutputStream os = new FileOutputStream(fileName);
        // 解码
        StreamEncode(is, os);
    }

    /**
     * XORs every byte with delta and writes it. OutputStream.write(int) keeps only the low 8 bits,
     * so running the routine twice with the same delta restores the original bytes, and the same
     * routine both encodes and decodes. It reads and writes one byte per call, then flushes and
     * closes both streams, so callers must not use them afterwards.
     */
    public static void StreamEncode(InputStream is, FileOutputStream os)
            throws IOException
    {
        int delta = 0x4949c;// 自定义解密密钥
        int b;
        while ((b = is.read()) != -1)
        {
            os.write(b ^ delta);
        }
        os.flush();
        os.close();
        is.close();
    }

    /**
     * 计算图片转换MD5
     * 
     * @return
     */
    public String toMd5(String bucketName, String objectName) throws Exception
    {
        // Returns the lowercase hex MD5 of the object's content, or "" if the stat, download or
        // hashing fails; that failure is logged, not thrown. The finally block closes the stream
        // on both paths, and an IOException from that close is the only error that propagates.
        String md5 = "";
        InputStream ins = null;
        try
        {
            minioClient.statObject(bucketName, objectName);
            md5 = "";
            ins = minioClient.getObject(bucketName, objectName);
            md5 = DigestUtils.md5Hex(ins);
        }
        catch (Exception e)
        {
            logger.error(ExceptionUtils.getStackTrace(e));
            return md5;
        }
        finally
        {
            if (ins != null)
            {
                ins.close();
            }
        }
        return md5;
    }

    /**
     * 根据bucketName,objectName上传本地文件
     * 
     * @param bucketName
     * @param objectName
     * @param filePath
     */
    public static void uploadFile(String bucketName, String objectName,
            String filePath) throws Exception
    {
        // Uploads the file at filePath under objectName; unlike the stream overload, it neither
        // creates the bucket nor checks minio.endpoint.
        minioClient.putObject(bucketName, objectName, filePath, null);
    }

    /**
     * 上传
     * 
     * @param bucketName
     * @param objectName
     * @param inputStream
     * @param contentType
     * @throws Exception
     */
    public static void uploadFile(String bucketName, String objectName,
            InputStream inputStream, String contentType) throws Exception
    {

        // A blank minio.endpoint property disables stream uploads entirely, even though the client
        // was built with the fallback endpoint.
        if (StringUtils.isBlank(g_endpoint))
        {
            logger.info("g_endpoint[] is blank,minio skipped");
            return;
        }

        // 创桶
        makeBucket(bucketName);
        // 映射流和文件
        final PutObjectOptions putObjectOptions = new PutObjectOptions(
                -1, PutObjectOptions.MIN_MULTIPART_SIZE);

        // The options above give size -1, meaning unknown length, so the client uploads in
        // multipart parts of MIN_MULTIPART_SIZE until the stream ends. Content-Type is only added
        // as a header when one is given.
        if (StringUtils.isNotBlank(contentType))
        {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", contentType);
            putObjectOptions.setHeaders(headers);
        }

        logger.info("upload file to minio : " + bucketName);
        minioClient.putObject(bucketName, objectName, inputStream,
                putObjectOptions);
    }

    /**
     * @Description 删除掉一个对象。
     * @param bucketName
     *            存储桶名称。
     * @param objectName
     *            文件名称。
     */
    public static void removeObject(String bucketName, String objectName)
            throws Exception
    {
        minioClient.removeObject(bucketName, objectName);
    }

    /**
     * 删除bucket的多个文件
     * 
     * @param bucketName
     * @param objectNames
     * @throws Exception
     */
    public static void removeMultiObject(String bucketName,
            List<String> objectNames) throws Exception
    {

        // Each Result yielded here carries the error for an object that could not be deleted; the
        // empty body does not inspect them, so this method returns normally even when some
        // deletions failed.
        for (Result result : minioClient.removeObjects(bucketName, objectNames))
        {
            // 遍历结果才会真正执行删除
        }
    }

    /**
     * 删除未完成的上传对象。
     * 
     * @param bucketName
     *            存储桶名称。
     * @param objectName
     *            文件名称。
     */
    public void removeIncompleteUpload(String bucketName, String objectName)
            throws Exception
    {
        minioClient.removeIncompleteUpload(bucketName, objectName);
    }

    /**
     * 根据bucketName和objectName获取
     * 
     */
    public static String getUrl(String bucketName, String objectName)
            throws Exception
    {
        // Returns the plain, unsigned object URL; it opens without credentials only when the
        // bucket policy allows anonymous reads, as setBucketPolicy grants.
        String url = minioClient.getObjectUrl(bucketName, objectName);
        return url;
    }

    public static InputStream getInputStream(String bucketName,
            String objectName) throws Exception
    {
        // fetch input stream if objectName exists
        minioClient.statObject(bucketName, objectName);
        // The statObject call above makes a missing object fail before a stream is opened; the
        // caller owns the returned stream and must close it.
        InputStream inputStream = minioClient.getObject(bucketName, objectName);
        return inputStream;
    }

    public static byte[] getByte(String bucketName, String objectName)
            throws Exception
    {
        // There is no statObject here, so a missing object fails in getObject itself. The whole
        // object is buffered in memory, and the stream is closed in finally.
        InputStream inputStream = minioClient.getObject(bucketName, objectName);
        try
        {
            return IOUtils.toByteArray(inputStream);
        }
        finally
        {
            inputStream.close();
        }
    }

    /**
     * Manual run: ensures bucket test1 exists and uploads the file named by minio.main.uploadFile
     * through the path overload.
     */
    public static void main(String[] args) throws Exception
    {
        // 创桶
        makeBucket("test1");
        // 上传
        uploadFile("test1", "1030063/minio-7.0.2.jar.upload01",
                g_mainFile);
    }

    public static String presignedGetObject(String bucketName, String objectName, int expires) throws Exception
    {
        // expires is in seconds. The returned URL carries a signature that lets whoever holds it
        // read the object until then, whatever the bucket policy says.
        String s = minioClient.presignedGetObject(bucketName, objectName, expires);
        return s;
    }

    private static void removeTest(String bucketname, String prefix) throws XmlParserException
    {
        // Lists only the level directly under prefix (recursive false) and deletes every object
        // name ending in .jpg, one request at a time. Names equal to 1030063 or containing
        // 1030063/ are skipped, and a failure on one item is printed while the loop goes on.
        Iterable<Result<Item>> rs = minioClient.listObjects(
                bucketname, prefix,false);
        Iterator<Result<Item>> it = rs.iterator();
        List<String> objnames = new ArrayList<String>();
        List<String> oks = new ArrayList<String>();
        Integer offset =0;
        Integer limit = 100;
        while (it.hasNext())
        {
            try
            {
                Result<Item> item = it.next();
                Item m = item.get();
                String name = m.objectName();
                // 跳过 1030063/ 下的对象
                if ("1030063".equals(name) || name.contains("1030063/"))
                {
                    logger.info(name + " ignore~");
                    continue;
                }
                logger.info(name);
                if (name.endsWith(".jpg"))
                {
                    minioClient.removeObject(bucketname, name);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
