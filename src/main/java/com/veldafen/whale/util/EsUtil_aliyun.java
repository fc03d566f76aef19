/*
 * Keeps one shared Elasticsearch RestHighLevelClient, built when the class loads from
 * config.properties, and uses it to write lists of maps into an index, run update-by-query scripts
 * and manage indices, aliases and reindexing. Every method uses the static builder and client, so
 * close() belongs at the end of all use; a later init() call builds a new client from the kept
 * builder. The bulk writers get each document id from getId, send the request and resend it once
 * if any item failed. Deleting and reindexing first check that the index exists, and reindexing
 * adds aliases only after the asynchronous copy reports no bulk failures.
 */
package com.veldafen.whale.util;

import com.alibaba.fastjson.JSON;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.elasticsearch.action.ActionListener;
import org.elasticsearch.action.admin.indices.alias.IndicesAliasesRequest;
import org.elasticsearch.action.admin.indices.alias.get.GetAliasesRequest;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.admin.indices.mapping.get.GetFieldMappingsRequest;
import org.elasticsearch.action.admin.indices.mapping.get.GetFieldMappingsResponse;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.master.AcknowledgedResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.client.GetAliasesResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.CreateIndexResponse;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.client.tasks.TaskSubmissionResponse;
import org.elasticsearch.cluster.metadata.AliasMetaData;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.index.reindex.BulkByScrollTask;
import org.elasticsearch.index.reindex.ReindexRequest;
import org.elasticsearch.index.reindex.UpdateByQueryRequest;
import org.elasticsearch.script.Script;
import org.elasticsearch.script.ScriptType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EsUtil_aliyun {
	private static final Logger logger = LoggerFactory
			.getLogger(EsUtil_aliyun.class);
	/**
	 * Settings are read once, when the class loads, and the host, port and credentials below keep
	 * those values for the life of the class.
	 */
	static Properties pc = PropertyLoadUtil.load("config.properties");
	static String es_host = pc.getProperty("aliyun.es.host","203.0.113.10");
	/**
	 * A port value that is not an integer makes parseInt throw during class initialization, so the
	 * class fails to load.
	 */
	static Integer es_port = Integer.parseInt(pc.getProperty("aliyun.es.port","0"));
	static String es_username = pc.getProperty("aliyun.es.username","");
	static String es_password = pc.getProperty("aliyun.es.password","");
	/**
	 * Timeout for each synchronous bulk request, in the "120s" form that the client parses as
	 * seconds.
	 */
	static String request_timeout = "120s";
	static RestClientBuilder builder = null;
	static RestHighLevelClient client = null;
	/**
	 * Holds the request of the latest synchronous bulk call; both bulk writers replace it on entry
	 * and are synchronized on the class, so two calls never add actions to the same request.
	 */
	static BulkRequest bulkRequest = null;
	/**
	 * ElasticSearch 初始化配置
	 * 
	 */
	static{
		// Runs at class load, so the client already exists when any static method is first called.
		init();
	}

	/**
	 * Builds the shared builder and client only when they are null, so repeated calls reuse them,
	 * and a call after close() creates a new client from the existing builder.
	 */
	public static void init() {
		if (builder == null) {
			builder = RestClient.builder(new HttpHost(es_host, es_port, "http"));

			// Basic credentials are attached only when both user name and password are non-blank;
			// otherwise requests go out without authentication.
			if(StringUtils.isNotBlank(es_username) && StringUtils.isNotBlank(es_password)){
				final CredentialsProvider credentialsprovider = new BasicCredentialsProvider();
				credentialsprovider.setCredentials(
						AuthScope.ANY,
						new UsernamePasswordCredentials(es_username, es_password));
				builder.setHttpClientConfigCallback(new RestClientBuilder.HttpClientConfigCallback() {
					public HttpAsyncClientBuilder customizeHttpClient(HttpAsyncClientBuilder httpAsyncClientBuilder) {
						// Auth caching is turned off, so the client does not reuse an
						// authentication state kept from earlier requests.
						httpAsyncClientBuilder.disableAuthCaching();
						return httpAsyncClientBuilder.setDefaultCredentialsProvider(credentialsprovider);
					}
				});
			}
			
			builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {
				public RequestConfig.Builder customizeRequestConfig(
						RequestConfig.Builder requestConfigBuilder) {
					// Values are in milliseconds: 180 s to connect, 120 s of socket silence (the
					// same as request_timeout) and 10 s to wait for a pooled connection.
					requestConfigBuilder.setConnectTimeout(180000);
					requestConfigBuilder.setSocketTimeout(120000);
					requestConfigBuilder.setConnectionRequestTimeout(10000);
					return requestConfigBuilder;
				}
			});
			
		}
		
		if (client == null) {
			client = new RestHighLevelClient(builder);
		}
	}

	/**
	 * 关闭连接
	 */
	public static synchronized void close() {
		// A successful close sets client to null, so the finally block tries a second close only
		// when the first one threw; either way client ends as null.
		if (client != null) {
			try {
				client.close();
				client = null;
			} catch (Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			} finally {
				if (client != null) {
					try {
						client.close();
					} catch (Exception e) {
						logger.error(ExceptionUtils.getStackTrace(e));
					}
					client = null;
				}
			}
		}
	}

	/**
	 * Upserts each map into indexstr under the id getId derives from mustfields, and returns true
	 * only when the final attempt has no failed items. Empty maps and maps without an id are
	 * skipped and logged.
	 */
	public static  synchronized Boolean bulkAddRequest(List<Map> maps,String indexstr,String mustfields) throws IOException{
		bulkRequest = new BulkRequest();
		//通用超时时长
		bulkRequest.timeout(request_timeout); 
		
		// Declared outside the loop so the catch after the bulk call can log the last map that was
		// read.
		Map m = new ConcurrentHashMap();
		for (int i = 0; i < maps.size(); i++) {
			m = maps.get(i);
			if(m==null || m.isEmpty()){
				continue;
			}
			String id = getId(m, mustfields);
			if(StringUtils.isBlank(id)){
				logger.error("id is null ["+m.toString()+"]");
				continue;
			}
			try {
				// docAsUpsert creates the document from the map when it is missing and otherwise
				// merges the map's fields into it; retryOnConflict(3) lets the server retry on
				// version conflicts up to three times.
				bulkRequest.add(new UpdateRequest(indexstr, id).docAsUpsert(true).retryOnConflict(3)
						.doc(m));
			} catch (Exception e) {
				logger.error("["+m.toString()+"]"+ExceptionUtils.getStackTrace(e));
			}
		}
		
		logger.info(new StringBuilder("准备推送ES 【").append(indexstr).append("】[")
				.append(maps.size()).append("]").toString());
		
		// An empty list returns false even though nothing failed; the check comes after the log
		// line, so a count of 0 is still logged.
		if(maps.size()==0){
			return false;
		}
		
		BulkResponse bulkResponse = null;
		try {
			// When every entry was skipped, no request is sent and the null response leads to
			// false below.
			if(bulkRequest.numberOfActions() > 0){
				bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
			}
		} catch (Exception e) {
			logger.error("["+m+"]"+ExceptionUtils.getStackTrace(e));
		}
		
		if (bulkResponse == null) {
			return false;
		}else{
			if (bulkResponse.hasFailures()) {
				logger.info(new StringBuilder("重新推送ES 【").append(indexstr).append("】[")
						.append(maps.size()).append("]").toString());
				
				// Sends the whole request again, including items that already succeeded; because
				// each item is an upsert of the same fields, reapplying them sets the same values.
				// An IOException here reaches the caller.
				bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
				
				if(bulkResponse.hasFailures()){
					logger.info(new StringBuilder("推送失败ES 【").append(indexstr).append("】[")
							.append(maps.size()).append("]["+bulkResponse.buildFailureMessage()+"]").toString());
				}
				
			}else{
				logger.info(new StringBuilder("成功推送ES 【").append(indexstr).append("】[")
						.append(maps.size()).append("]").toString());
			}
		}
		// The result reflects only the last attempt: one failed item on the retry makes the whole
		// call return false.
		return !bulkResponse.hasFailures();
	}
	
	/**
	 * Like bulkAddRequest, but every non-empty map becomes an upsert of the single document id,
	 * applied in list order, so the last map wins for a repeated field: [{a:1},{a:2,b:3}] leaves
	 * a=2 and b=3.
	 */
	public static  synchronized Boolean bulkAddRequestById(List<Map> maps,String indexstr,String id) throws IOException{
		bulkRequest = new BulkRequest();
		//通用超时时长
		bulkRequest.timeout(request_timeout); 
		
		Map m = new ConcurrentHashMap();
		for (int i = 0; i < maps.size(); i++) {
			m = maps.get(i);
			if(m==null || m.isEmpty()){
				continue;
			}
			// A blank id skips every map, so no request is sent and the method returns false.
			if(StringUtils.isBlank(id)){
				logger.error("id is null ["+m.toString()+"]");
				continue;
			}
			try {
				bulkRequest.add(new UpdateRequest(indexstr, id).docAsUpsert(true).retryOnConflict(3)
						.doc(m));
			} catch (Exception e) {
				logger.error("["+m.toString()+"]"+ExceptionUtils.getStackTrace(e));
			}
		}
		
		logger.info(new StringBuilder("准备推送ES 【").append(indexstr).append("】[")
				.append(maps.size()).append("]").toString());
		
		if(maps.size()==0){
			return false;
		}
		
		BulkResponse bulkResponse = null;
		try {
			if(bulkRequest.numberOfActions() > 0){
				bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
			}
		} catch (Exception e) {
			logger.error("["+m+"]"+ExceptionUtils.getStackTrace(e));
		}
		
		if (bulkResponse == null) {
			return false;
		}else{
			if (bulkResponse.hasFailures()) {
				logger.info(new StringBuilder("重新推送ES 【").append(indexstr).append("】[")
						.append(maps.size()).append("]").toString());
				
				bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
				
				if(bulkResponse.hasFailures()){
					logger.info(new StringBuilder("推送失败ES 【").append(indexstr).append("】[")
							.append(maps.size()).append("]["+bulkResponse.buildFailureMessage()+"]").toString());
				}
				
			}else{
				logger.info(new StringBuilder("成功推送ES 【").append(indexstr).append("】[")
						.append(maps.size()).append("]").toString());
			}
		}
		return !bulkResponse.hasFailures();
	}
	
	/**
	 * Builds the document id. With no key fields, the map's "_id" is used as is and removed from
	 * the map so it is not written into the document body; it must be a String. Otherwise the
	 * ';'-separated field values are joined, each followed by '|', and hashed with MD2 into 32 hex
	 * characters. For "name;cnt" with "testName" and "cnt_1111", the hashed text is
	 * "testName|cnt_1111|". A blank or missing field counts as empty, so "a" and a missing second
	 * field give "a||". Key fields of any other type count as their text.
	 * Equal key values always give the same id, so pushing a record again updates it instead of
	 * duplicating it.
	 */
	private static String getId(Map m,String mustfiels){	
		String returns = "";
		StringBuffer sb = new StringBuffer();
		if(StringUtils.isBlank(mustfiels)){
			String id = (String) m.get("_id");
			returns = id;
			m.remove("_id");
			return returns;
		}
		String[] mustfiels_s = mustfiels.split(Pattern.quote(";"));
		for(String f:mustfiels_s){
			String v = "";
			// Double and Long values become their decimal text, so a Double 2.0 gives "2.0" while
			// an Integer 2 gives "2", and the two produce different ids.
			if(m.get(f) instanceof Double || m.get(f) instanceof Long){
				v = ""+m.get(f);
			}else{
				v = m.get(f) == null ? null : String.valueOf(m.get(f));
			}
			if(StringUtils.isBlank(v)){
				v = "";
			}
			sb.append(v+"|");
		}
		returns = DigestUtils.md2Hex(sb.toString());
		return returns;
	}

	/**
	 * Sends full index requests that replace whole documents instead of merging, and returns right
	 * away; the outcome only reaches the listener's log. It builds its own local BulkRequest and
	 * does not touch the shared field.
	 */
	public static void bulkAddRequest_Async(CopyOnWriteArrayList<Map> maps,
			String indexstr,String mustfields) throws IOException {
		BulkRequest bulkRequest = new BulkRequest();
		bulkRequest.timeout(request_timeout); // 通用超时时长

		for (int i = 0; i < maps.size(); i++) {
			Map m = maps.get(i);
			// getId runs before the map is serialized, so an "_id" entry removed there does not
			// end up in the document source.
			bulkRequest.add(new IndexRequest(indexstr).id(getId(m, mustfields)).source(
					JSON.toJSONString(m), XContentType.JSON));
		}
		
		// Runs on the client's callback thread after the bulk finishes; it only logs the elapsed
		// time or the error, and the caller is never told.
		ActionListener listener = new  ActionListener<BulkResponse>() {
			
			@Override
			public void onResponse(BulkResponse response) {
				logger.info("使用时间["+response.getTook().getMillis()+"]");
				return ;
			}

			@Override
			public void onFailure(Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}
		};
		
		client.bulkAsync(bulkRequest, RequestOptions.DEFAULT, listener);
	}

	/**
	 * Fixed-name helpers that create, test for and delete one index each and log the raw response.
	 */
	void testCreateIndex() throws IOException {
		// 1、创建索引请求
		CreateIndexRequest request = new CreateIndexRequest("kuang_index");
		// 2、客户端执行请求，请求后获得响应
		CreateIndexResponse createIndexResponse = client.indices().create(
				request,RequestOptions.DEFAULT);
		logger.info(createIndexResponse.toString());
	}

	// 测试索引是否存在
	void testExistIndex() throws IOException {
		GetIndexRequest request = new GetIndexRequest("kuang_index2"
				);

		boolean exists = client.indices().exists(request,RequestOptions.DEFAULT);
		
		logger.info(String.valueOf(exists));
	}
	
	/**
	 * Uses the client passed in, not the shared one, and reports false both when the index is
	 * missing and when the request fails with an IOException.
	 */
	public boolean checkIndexExists(String indexName,RestHighLevelClient client){
		GetIndexRequest request = new GetIndexRequest(indexName);
		try {
			return client.indices().exists(request, RequestOptions.DEFAULT);
		} catch (IOException e) {
			logger.info("判断索引是否存在，操作异常！");
		}
		return false;
	}

	// 删除索引
	void testDeleteIndex() throws IOException{
		DeleteIndexRequest request = new DeleteIndexRequest("kuang_index");
		// 删除
		AcknowledgedResponse delete = client.indices().delete(request,
				RequestOptions.DEFAULT);
		
		logger.info(String.valueOf(delete.isAcknowledged()));
	}
	
	/**
	 * 根据query查询序列,更新指定字段参数
	 * 
	 * @param index
	 * @param query
	 * @param updateparams
	 * @param client
	 * @throws IOException
	 */
	public static void updateDoc(String index, QueryBuilder query,
			Map<String, Object> updateparams, RestHighLevelClient client
			) throws IOException {
		// Runs update-by-query on one index, setting the listed fields on every matching document,
		// and waits up to 20 minutes for the server.
		UpdateByQueryRequest r = new UpdateByQueryRequest(
				new String[] { index });
		r.setTimeout(TimeValue.timeValueMinutes(20)); // 通用超时时长

		r.setQuery(query);

		String scriptstr0 = "ctx._source['k']='v';";
		String scriptstr = "";

		// Each String or String[] value adds one assignment: key "status" yields
		// "ctx._source['status']=params.status;". Values of other types add nothing, and null
		// values fail both instanceof tests.
		for (String k : updateparams.keySet()) {
			Object vo = updateparams.get(k);
			if (vo instanceof String) {
				String v = (String) updateparams.get(k);
				if (v == null) {
					continue;
				} else {
					String s = scriptstr0.replaceAll("'k'", "'" + k + "'");
					s = s.replaceAll("'v'", "params." + k);
					scriptstr += s;
				}
			} 
			
			if (vo instanceof String[]) {
				String[] vs = (String[]) updateparams.get(k);
				if (vs == null) {
					continue;
				} else {
					String s = scriptstr0.replaceAll("'k'", "'" + k + "'");
					s = s.replaceAll("'v'", "params." + k);
					scriptstr += s;
				}
			}

			
		}

		if (StringUtils.isNotBlank(scriptstr)) {
			// The whole map goes in as script params, so the script reads values from params
			// instead of having them pasted into its text; when no key qualified, nothing is sent.
			Script script = new Script(ScriptType.INLINE, "painless", scriptstr,
					updateparams);

			r.setScript(script);

			// Synchronous call; the updated count is read only after the whole operation finishes.
			BulkByScrollResponse rp = client.updateByQuery(r,RequestOptions.DEFAULT);

			Long updated = rp.getUpdated();
			logger.info(new StringBuilder("updated[").append(updated)
					.append("] success.").toString());

		}
	}
	
	/**
	 * 根据query查询序列,异步更新指定字段参数
	 * 
	 * @param index
	 * @param query
	 * @param updateparams
	 * @param client
	 * @param listener
	 * @throws Exception
	 */
	public static void updateDocAsync(String index, QueryBuilder query,
			Map<String, Object> updateparams, RestHighLevelClient client
			,ActionListener<BulkByScrollResponse> listener) throws Exception {
		// Same script building as updateDoc, but every key is assigned whatever its value type,
		// the timeout is 12 minutes and the result goes to the caller's listener.
		UpdateByQueryRequest r = new UpdateByQueryRequest(
				new String[] { index });
		r.setTimeout(TimeValue.timeValueMinutes(12)); // 通用超时时长

		r.setQuery(query);
		
		
		String scriptstr0 = "ctx._source['k']='v';";
		String scriptstr = "";
		// Returns before any request when there is nothing to set.
		if(updateparams==null || updateparams.size()==0 || updateparams.isEmpty()){
			logger.info("updateparams is empty,skipped~");
			return;
		}
		for (String k : updateparams.keySet()) {
			Object vo = updateparams.get(k);
			String s = scriptstr0.replaceAll("'k'", "'" + k + "'");
			s = s.replaceAll("'v'", "params." + k);
			scriptstr += s;
		}

		if (StringUtils.isNotBlank(scriptstr)) {
			Script script = new Script(ScriptType.INLINE, "painless", scriptstr,
					updateparams);

			r.setScript(script);
			
			try {
				// An exception while submitting is logged together with the script and params,
				// then rethrown to the caller.
				client.updateByQueryAsync(r,RequestOptions.DEFAULT,listener);
			} catch (Exception e) {
				logger.error(new StringBuilder("scriptstr[")
						.append(scriptstr)
						.append("],updateparams[")
						.append(MapUtil.print(updateparams))
						.append("]").toString());
				logger.error(ExceptionUtils.getStackTrace(e));
				throw e;
			}
			
			// Logged right after submission, not when the update finishes.
			logger.info(new StringBuilder("updated index [")
			.append(script)
			.append("]").toString());

		}
	}

	/**
	 * 索引加别名
	 * 
	 * @param index
	 * @param alias
	 * @throws IOException
	 */
	void addAlias4Index(String index, String alias) throws IOException {
		// Adds one alias to the index through the shared client and logs whether the cluster
		// acknowledged it.
		IndicesAliasesRequest r = new IndicesAliasesRequest();
		IndicesAliasesRequest.AliasActions action = new IndicesAliasesRequest.AliasActions(
				IndicesAliasesRequest.AliasActions.Type.ADD);

		action.index(index).alias(alias);

		r.addAliasAction(action);

		AcknowledgedResponse rs = client.indices().updateAliases(r,RequestOptions.DEFAULT);
		Boolean ack = rs.isAcknowledged();
		logger.info(new StringBuilder(String.valueOf(index)).append("[").append(alias)
				.append("]completed [").append(ack).append("]!").toString());
	}
	
	/**
	 * 索引加别名
	 * 
	 * @param index
	 * @param alias
	 * @throws IOException
	 */
	void addAlias4Index(String index, String[] alias) throws IOException {
		IndicesAliasesRequest r = new IndicesAliasesRequest();
		IndicesAliasesRequest.AliasActions action = new IndicesAliasesRequest.AliasActions(
				IndicesAliasesRequest.AliasActions.Type.ADD);

		// One ADD action carries all names, so every alias is applied in a single request.
		action.index(index).aliases(alias);

		r.addAliasAction(action);

		AcknowledgedResponse rs = client.indices().updateAliases(r,RequestOptions.DEFAULT);
		
		Boolean ack = rs.isAcknowledged();
		logger.info(new StringBuilder(String.valueOf(index)).append("[").append(alias)
				.append("]completed [").append(ack).append("]!").toString());
	}

	/**
	 * 根据sourceIndex重建索引
	 * 
	 * @param srcIndex
	 * @param destIndex
	 * @param size
	 * @param slices
	 * @param alias
	 */
	public String reIndex(String srcIndex, String destIndex, Integer size,
			Integer slices, String[] alias) {
		// Starts an asynchronous copy from srcIndex to destIndex and always returns an empty
		// string at once; the result is seen only in the listener. A null size means batches of
		// 5000 and a null slices means one slice.
		String rets = "";
		ReindexRequest r = new ReindexRequest();
		Integer size0 = 5000;
		if (size != null) {
			size0 = size;
		}
		Integer slices0 = 1;
		if (slices != null) {
			slices0 = slices;
		}

		r
		 .setSourceIndices(srcIndex)
		 .setSourceBatchSize(size0)
		 .setSlices(slices0)
		 .setDestIndex(destIndex);

		TaskSubmissionResponse trsp = null;
		
		try {
			ActionListener listener = new  ActionListener<org.elasticsearch.index.reindex.BulkByScrollResponse>() {
				@Override
				public void onFailure(Exception e) {
					logger.error(ExceptionUtils.getStackTrace(e));
				}
				
				@Override
				public void onResponse(BulkByScrollResponse response) {					
					BulkByScrollTask.Status s = response.getStatus();
					List<BulkItemResponse.Failure> fs = response.getBulkFailures();
				
					// Aliases are added to the destination only when no bulk item failed and at
					// least one alias name was given; an alias error is printed, not thrown.
					if(fs.isEmpty()){
						try {
							if(alias!=null && alias.length>0){
								addAlias4Index(destIndex, alias);
								logger.info(new StringBuilder("index [")
										.append(destIndex).append("]  add alias [")
										.append(alias.toString())
										.append("] completed!~").toString());
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					Long ct = s.getCreated();
					logger.info(s.toString());
					
				}
			};
			
			// Any exception while submitting is logged and not passed on.
			client.reindexAsync(r, RequestOptions.DEFAULT,listener);
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return rets;
	}
	
	/**
	 * Deletes the index only when isExistIndex reports it; since that check also returns false
	 * when its request fails, a failed check skips the deletion too.
	 */
	public void deleteIndex(String index){
		Boolean exist = this.isExistIndex(index);
		if(!exist){
			logger.info(new StringBuilder("index [").append(index)
					.append("] is not exists,skipped~").
					toString());
			return;
		}
		DeleteIndexRequest r = new DeleteIndexRequest();
		r.indices(index);
		
		try {
			AcknowledgedResponse rsp = client.indices().delete(r, RequestOptions.DEFAULT);
			Boolean s = rsp.isAcknowledged();
			logger.info(new StringBuilder("index[")
				.append(index).append("] deleted status[")
				.append(s).append("]").toString());
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}
	
	/**
	 * Returns false both for a missing index and for any request error, which is logged.
	 */
	public Boolean isExistIndex(String index){
		Boolean retb = false;
		GetIndexRequest d_r = new GetIndexRequest(index);
		
		try {
			Boolean exists = client.indices().exists(d_r,RequestOptions.DEFAULT);
			retb = exists;
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		
		return retb;
	}
	
	/**
	 * Returns true only when the mapping entry "imtm" under type "_doc" of the index has type
	 * "text"; any exception, such as a missing level in the mapping, is logged and gives false.
	 */
	public Boolean isExistFieldByIndex(String index,String field){
		Boolean retb = false;
		
		GetFieldMappingsRequest f_ms_r = new GetFieldMappingsRequest();
		f_ms_r.indices(index);
		f_ms_r.fields(field);
		try {
			GetFieldMappingsResponse rsp = client.indices().getFieldMapping(f_ms_r, RequestOptions.DEFAULT);
			Map<String, Map<String, GetFieldMappingsResponse.FieldMappingMetaData>> dm = (Map) rsp.mappings().get(index);
			if(!dm.isEmpty()){
				Map<String, GetFieldMappingsResponse.FieldMappingMetaData> m = dm.get("_doc");
				if(!m.isEmpty()){
					GetFieldMappingsResponse.FieldMappingMetaData m_d = m.get("imtm");
					if(!m_d.isNull()){
						Map m0 = m_d.sourceAsMap();
						m0 = (Map) m0.get("imtm");
						String type = (String)m0.get("type");
						if("text".equalsIgnoreCase(type)){
							retb = true;
						}
					}
					
				}
			}
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		return retb;
		
	}
	
	/**
	 * Returns an empty string without contacting the cluster.
	 */
	public String reindex(){
		String rets = "";
		List<String> indexs_skip = new ArrayList<String>() {{
			add("src_jilin2021090601");
			add("src_heilongjiang2021093002");
		}};
		
		return rets;
	}
	
	/**
	 * Copies src_537 into src_537_b, but only when the source has an "imtm" field of type text and
	 * the destination does not exist yet.
	 */
	public void reindex2() throws Exception{
		String srcIndex = "src_537";
		String destIndex = srcIndex+"_b";
		Boolean imtmExist = isExistFieldByIndex(srcIndex, "imtm");
		if(!imtmExist){
			logger.info(new StringBuilder("index[").append(srcIndex)
					.append("] noexits imtm field skipped~").toString());
			return;
		}
		
		GetAliasesRequest s_r_alia = new GetAliasesRequest();
		s_r_alia.indices(srcIndex);

		GetAliasesResponse s_resp = client.indices().getAlias(s_r_alia,RequestOptions.DEFAULT);
		Map<String, Set<AliasMetaData>> alias = s_resp.getAliases();	
		// Gathers the distinct alias names currently set on the source index.
		HashSet<AliasMetaData> alia_sets = (HashSet<AliasMetaData>)alias.get(srcIndex);
		List<AliasMetaData> alia_ds = new ArrayList<AliasMetaData>(alia_sets);
		List<String> alia_ls = new ArrayList<String>();
		for(AliasMetaData d:alia_ds){
			String alia = d.getAlias();
			if(!alia_ls.contains(alia)){
				alia_ls.add(alia);
			}
		}
		
		GetIndexRequest d_r = new GetIndexRequest(destIndex);
		Boolean exists = client.indices().exists(d_r,RequestOptions.DEFAULT);
		// An existing destination is left untouched, so running this again does not start a second
		// copy.
		if(exists){
			logger.info(new StringBuilder("index [").append(destIndex)
					.append("] exists,skipped~").toString());
		}else{
			// Batches of 10000 in one slice, with no aliases for the destination.
			this.reIndex(srcIndex, destIndex, 10000, null,null);
		}
		
	}
	
	/**
	 * Pushes one sample record to "test_001" keyed on name and cnt, so pushing it again updates
	 * the same document, then closes the shared client in the finally block.
	 */
	public static void main(String[] args) {
		new EsUtil_aliyun();
		try {
			String indexstr = "test_001";
			List<Map> ms = new CopyOnWriteArrayList<>();
			Map<String, Object> m = new HashMap<>();
			m.put("name", "testName");
			m.put("cnt", "cnt_1111");
			m.put("imtm", DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			ms.add(m);
			bulkAddRequest(ms, indexstr, "name;cnt");
			// Waits one minute before the finally block closes the client.
			Thread.sleep(60000L);
			logger.info("completed!!!");
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}finally{
			close();
		}
	}
}
