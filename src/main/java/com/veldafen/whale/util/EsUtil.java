/*
 * Keeps one shared Elasticsearch high-level REST client, built from config.properties when the
 * class loads, and runs document writes and index administration through it. The bulk upsert
 * methods turn each map into an upsert request, taking its id from getId or from a caller-supplied
 * id. They send one BulkRequest and resend it once if any item fails. The async methods hand
 * requests to the client and report back only through logging or a caller-supplied listener. The
 * index helpers check, delete, alias and copy indices; reindex2 chains a mapping check, an alias
 * lookup, an existence check and reIndex. After close() the shared client is null, so the static
 * methods need init() to run again.
 */
package com.veldafen.whale.util;

import com.alibaba.fastjson.JSON;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.IOException;
import java.util.ArrayList;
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
import org.apache.http.client.config.RequestConfig;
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

public class EsUtil {
	private static final Logger logger = LoggerFactory.getLogger(EsUtil.class);

	/**
	 * Loaded once at class load; host and port below read from it and fall back to their defaults
	 * when a key is absent.
	 */
	static Properties pc = PropertyLoadUtil.load("config.properties");

	static String es_host = pc.getProperty("es.host", "203.0.113.10");
	/**
	 * Integer.parseInt throws on a non-numeric es.port, which fails class initialisation before
	 * init() runs.
	 */
	static Integer es_port = Integer.parseInt(pc.getProperty("es.port", "0"));
	/**
	 * Elasticsearch parses this as a time value, so each bulk request gets 120 seconds on the
	 * server side.
	 */
	static String request_timeout = "120s";

	static RestClientBuilder builder = null;
	static RestHighLevelClient client = null;
	/**
	 * Shared by the two synchronized bulk methods, which replace it on every call; the async bulk
	 * method builds its own local request instead.
	 */
	static BulkRequest bulkRequest = null;
	static {
		// Runs once when the class loads, so the static methods find the client ready on first
		// use.
		init();
	}
	/**
	 * Creates the builder and client only when they are null, so repeated calls are no-ops. After
	 * close() it builds a fresh client from the builder it already has.
	 */
	public static void init() {
		if (builder == null) {
			builder = RestClient.builder(new HttpHost(es_host, es_port, "http"));
			// 异步httpclient连接延时配置
			builder.setRequestConfigCallback(new RestClientBuilder.RequestConfigCallback() {
				@Override
				public RequestConfig.Builder customizeRequestConfig(RequestConfig.Builder b) {
					// Milliseconds: 180 s to open a connection, 120 s of socket inactivity and 10
					// s to lease a pooled connection.
					b.setConnectTimeout(180000);
					b.setSocketTimeout(120000);
					b.setConnectionRequestTimeout(10000);
					return b;
				}
			});
		}
		if (client == null) {
			client = new RestHighLevelClient(builder);
		}
	}

	/**
	 * Nulls the client after closing it. The finally branch only acts when the first close threw:
	 * it tries once more and clears the field either way.
	 */
	public static synchronized void close() {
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
	 * Each non-empty map becomes an upsert keyed by getId. docAsUpsert creates a missing document
	 * and otherwise merges the map's fields into it, and retryOnConflict(3) retries version
	 * conflicts on the server. Maps with a blank id are logged and skipped. Example: three maps,
	 * one empty and one with no id, send one action. Returns false for an empty list, for zero
	 * actions or for a send that threw. Otherwise it returns true only when the latest attempt had
	 * no failed items.
	 */
	public static synchronized Boolean bulkAddRequest(List<Map> maps, String indexstr, String mustfields) throws IOException {

		bulkRequest = new BulkRequest();
		bulkRequest.timeout(request_timeout);

		// Declared outside the loop so the catch below can log the last map seen.
		Map m = new ConcurrentHashMap();

		for (int i = 0; i < maps.size(); i++) {
			m = maps.get(i);
			if (m == null || m.isEmpty())
				continue;
			String id = getId(m, mustfields);
			if (StringUtils.isBlank(id)) {
				logger.error("id is null [" + m.toString() + "]");
				continue;
			}
			try {
				bulkRequest.add(new UpdateRequest(indexstr, id).docAsUpsert(true).retryOnConflict(3).doc(m));
			} catch (Exception e) {
				logger.error("[" + m.toString() + "]" + ExceptionUtils.getStackTrace(e));

			}

		}

		logger.info("准备推送ES 【" + indexstr + "】[" + maps.size() + "]");

		// Checked after the loop, so an empty list still logs a size of 0 before returning false.
		if (maps.size() == 0) {
			return false;
		}


		BulkResponse bulkResponse = null;
		try {
			// The bulk is sent only when at least one item was added; otherwise bulkResponse
			// stays null and false is returned.
			if (bulkRequest.numberOfActions() > 0)
				bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
		} catch (Exception e) {
			logger.error("[" + m + "]" + ExceptionUtils.getStackTrace(e));
		}
		if (bulkResponse == null) {
			return false;
		}

		// The retry resends the whole request, so items that already succeeded are upserted again
		// with the same content.
		if (bulkResponse.hasFailures()) {
			// 报错后重试一次
			logger.info("重新推送ES 【" + indexstr + "】[" + maps.size() + "]");

			// This second send is outside the try, so an IOException here reaches the caller.
			bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
			if (bulkResponse.hasFailures()) {
				// 插入ES失败
				logger.info("推送失败ES 【" + indexstr + "】[" + maps.size() + "][" + bulkResponse.buildFailureMessage() + "]");
			}
		} else {
			logger.info("成功推送ES 【" + indexstr + "】[" + maps.size() + "]");
		}
		// Reflects the first response when it had no failures, otherwise the retry's response.
		return !bulkResponse.hasFailures();

	}

	/**
	 * Same flow as bulkAddRequest, but every map is upserted under the single given id. All maps
	 * therefore merge into one document, applied in list order. A blank id skips every map, so no
	 * request is sent and the result is false.
	 */
	public static synchronized Boolean bulkAddRequestById(List<Map> maps, String indexstr, String id) throws IOException {
		bulkRequest = new BulkRequest();
		bulkRequest.timeout(request_timeout);

		Map m = new ConcurrentHashMap();

		for (int i = 0; i < maps.size(); i++) {
			m = maps.get(i);
			if (m == null || m.isEmpty())
				continue;

			if (StringUtils.isBlank(id)) {
				logger.error("id is null [" + m.toString() + "]");
				continue;
			}
			try {
				bulkRequest.add(new UpdateRequest(indexstr, id).docAsUpsert(true).retryOnConflict(3).doc(m));
			} catch (Exception e) {
				logger.error("[" + m.toString() + "]" + ExceptionUtils.getStackTrace(e));

			}

		}

		logger.info("准备推送ES 【" + indexstr + "】[" + maps.size() + "]");

		if (maps.size() == 0) {
			return false;
		}

		BulkResponse bulkResponse = null;
		try {
			if (bulkRequest.numberOfActions() > 0)
				bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
		} catch (Exception e) {
			logger.error("[" + m + "]" + ExceptionUtils.getStackTrace(e));
		}
		if (bulkResponse == null) {
			return false;
		}

		if (bulkResponse.hasFailures()) {
			// 报错后重试一次
			logger.info("重新推送ES 【" + indexstr + "】[" + maps.size() + "]");

			bulkResponse = client.bulk(bulkRequest, RequestOptions.DEFAULT);
			if (bulkResponse.hasFailures()) {
				// 插入ES失败
				logger.info("推送失败ES 【" + indexstr + "】[" + maps.size() + "][" + bulkResponse.buildFailureMessage() + "]");
			}
		} else {
			logger.info("成功推送ES 【" + indexstr + "】[" + maps.size() + "]");
		}
		return !bulkResponse.hasFailures();

	}

	/**
	 * Builds the document id for a map. With blank mustfiels the id is the map's own "_id" value,
	 * which is removed from the map so it is not written into the document body. Otherwise the
	 * listed fields, separated by ";", are joined with "|" after each value and hashed with MD2,
	 * so equal field values always give the same id. Example: "a;b" with a="x", b=5L hashes
	 * "x|5|". Missing or blank values count as "", and other values are taken as their text.
	 */
	private static String getId(Map m, String mustfiels) {
		String returns = "";
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isBlank(mustfiels)) {
            String _id = (String) m.get("_id");
            returns = _id;
            m.remove("_id");
			return returns;
		}
		// Pattern.quote makes ';' a literal separator; a field listed twice contributes its value
		// twice to the hashed string.
		String[] mustfiels_s = mustfiels.split(Pattern.quote(";"));
		for (String f : mustfiels_s) {
			String v = "";
			// Numbers become their Java text: 5L gives "5" and 2.0 gives "2.0", so 2L and 2.0
			// yield different ids.
			if (m.get(f) instanceof Double || m.get(f) instanceof Long)
				v = m.get(f) + "";
			else
				v = m.get(f) == null ? null : String.valueOf(m.get(f));
			// Null and whitespace-only values both collapse to "", so a missing field and a blank
			// one produce the same id.
			if (StringUtils.isBlank(v))
				v = "";
			sb.append(v + "|");
		}
		returns = DigestUtils.md2Hex(sb.toString());
		return returns;
	}

	/**
	 * Not synchronized and uses a local BulkRequest, so it does not touch the shared field. Each
	 * map becomes a full IndexRequest whose source is the fastjson text of the map, replacing any
	 * existing document with that id. Maps are not filtered for null or emptiness here. The method
	 * returns as soon as the request is handed off.
	 */
	public static void bulkAddRequest_Async(CopyOnWriteArrayList<Map> maps, String indexstr, String mustfields) throws IOException {
		BulkRequest bulkRequest = new BulkRequest();
		bulkRequest.timeout(request_timeout);

		for (int i = 0; i < maps.size(); i++) {
			Map m = maps.get(i);
			bulkRequest.add(new IndexRequest(indexstr).id(getId(m, mustfields)).source(JSON.toJSONString(m), XContentType.JSON));
		}

		client.bulkAsync(bulkRequest, RequestOptions.DEFAULT, new ActionListener<BulkResponse>() {
			@Override
			public void onFailure(Exception e) {
				logger.error(ExceptionUtils.getStackTrace(e));
			}

			@Override
			public void onResponse(BulkResponse response) {
				// Only the elapsed time is logged; per-item failures in the response are not
				// examined.
				logger.info("使用时间[" + response.getTook().getMillis() + "]");

			}
		});
	}

	// 测试索引的创建
	void testCreateIndex() throws IOException {
		// 1.创建索引请求
		CreateIndexRequest request = new CreateIndexRequest("kuang_index");
		// 2.客户端执行请求 IndicesClient, 请求后获得相应
		CreateIndexResponse createIndexResponse = client.indices().create(request, RequestOptions.DEFAULT);
		// Test helper that creates a fixed index through the shared client.
		logger.info(createIndexResponse.toString());

	}

	// 测试获取 -- 存在 request
	void testExistIndex() throws IOException {
		GetIndexRequest request = new GetIndexRequest("kuang_index2");
		boolean exists = client.indices().exists(request, RequestOptions.DEFAULT);
		// Test helper that logs whether a fixed index exists.
		logger.info(exists + "");
	}

	/**
	 * Uses the client passed in rather than the shared one. An IOException is logged and reported
	 * as false, so false also covers an unreachable cluster.
	 */
	public boolean checkIndexExists(String indexName, RestHighLevelClient client) {
		GetIndexRequest request = new GetIndexRequest(indexName);
		boolean exists = false;
		try {
			exists = client.indices().exists(request, RequestOptions.DEFAULT);
		} catch (IOException e) {
			logger.info("判断索引是否存在，操作异常！");
		}
		return exists;
	}

	// 删除索引请求
	void testDeleteIndex() throws IOException {
		DeleteIndexRequest request = new DeleteIndexRequest("kuang_index");
		// 删除
		AcknowledgedResponse delete = client.indices().delete(request, RequestOptions.DEFAULT);
		// 是否删除成功
		logger.info(delete.isAcknowledged() + "");
	}

	/**
	 * Builds one painless assignment per key whose value is a String or String[]. Example: key
	 * title becomes ctx._source['title']=params.title;. Keys with other value types are still
	 * passed as params but get no assignment. When no assignment is built, no request is sent.
	 * Runs synchronously with a 20-minute timeout.
	 */
	public static void updateDoc(String index, QueryBuilder query, Map<String, Object> updateparams,
			RestHighLevelClient client) throws IOException {
		UpdateByQueryRequest r = new UpdateByQueryRequest(index);
		r.setTimeout(TimeValue.timeValueMinutes(20));
		r.setQuery(query);

		String scriptstr0 = "ctx._source['k']='v';";

		String scriptstr = "";
		for (String k : updateparams.keySet()) {
			Object vo = updateparams.get(k);
			if (vo instanceof String) {
				String v = (String) updateparams.get(k);
				if (v != null) {
					String s = scriptstr0.replaceAll("'k'", "'" + k + "'");
					s = s.replaceAll("'v'", "params." + k);
					scriptstr += s;
				}
				if (v == null)
					continue;
			}
			if (vo instanceof String[]) {
				String[] vs = (String[]) updateparams.get(k);
				if (vs != null) {
					String s = scriptstr0.replaceAll("'k'", "'" + k + "'");
					s = s.replaceAll("'v'", "params." + k);
					scriptstr += s;
				}
			}
		}

		if (StringUtils.isNotBlank(scriptstr)) {
			Script script = new Script(ScriptType.INLINE, "painless", scriptstr, updateparams);
			r.setScript(script);
			BulkByScrollResponse rp = client.updateByQuery(r, RequestOptions.DEFAULT);
			Long updated = rp.getUpdated();
			logger.info("updated[" + updated + "] success.");
		}
	}

	/**
	 * Returns early on null or empty params. Unlike updateDoc, it writes an assignment for every
	 * key whatever its value type. The result goes to the caller's listener. A failure to submit
	 * is logged with the script and params, then rethrown.
	 */
	public static void updateDocAsync(String index, QueryBuilder query, Map<String, Object> updateparams,
			RestHighLevelClient client, ActionListener<BulkByScrollResponse> l) throws Exception {
		UpdateByQueryRequest r = new UpdateByQueryRequest(index);
		r.setTimeout(TimeValue.timeValueMinutes(12));
		r.setQuery(query);

		String scriptstr0 = "ctx._source['k']='v';";

		String scriptstr = "";
		if (updateparams == null || updateparams.size() == 0 || updateparams.isEmpty()) {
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
			Script script = new Script(ScriptType.INLINE, "painless", scriptstr, updateparams);
			r.setScript(script);

			try {
				client.updateByQueryAsync(r, RequestOptions.DEFAULT, l);
			} catch (Exception e) {
				logger.error("scriptstr[" + scriptstr + "]," + "updateparams[" + MapUtil.print(updateparams) + "]");
				logger.error(ExceptionUtils.getStackTrace(e));
				throw e;
			}
			// Logged right after submission, before the update has finished.
			logger.info("updated index [" + script + "]");
		}

	}

	/**
	 * Sends one ADD alias action; the acknowledged flag is only logged.
	 */
	void addAlias4Index(String index, String alias) throws IOException {
		IndicesAliasesRequest r = new IndicesAliasesRequest();
		IndicesAliasesRequest.AliasActions action = new IndicesAliasesRequest.AliasActions(IndicesAliasesRequest.AliasActions.Type.ADD);
		action.index(index).alias(alias);
		r.addAliasAction(action);

		AcknowledgedResponse rs = client.indices().updateAliases(r, RequestOptions.DEFAULT);
		Boolean ack = rs.isAcknowledged();
		logger.info(index + "[" + alias + "]completed [" + ack + "]!");
	}

	/**
	 * Array form of the alias ADD; the array is logged through its default toString, not its
	 * contents.
	 */
	void addAlias4Index(String index, String[] alias) throws IOException {
		IndicesAliasesRequest r = new IndicesAliasesRequest();
		IndicesAliasesRequest.AliasActions action = new IndicesAliasesRequest.AliasActions(IndicesAliasesRequest.AliasActions.Type.ADD);
		action.index(index).aliases(alias);
		r.addAliasAction(action);

		AcknowledgedResponse rs = client.indices().updateAliases(r, RequestOptions.DEFAULT);
		Boolean ack = rs.isAcknowledged();
		logger.info(index + "[" + alias + "]completed [" + ack + "]!");
	}

	/**
	 * Uses a source batch size of 5000 and one slice when size or slices is null. Example:
	 * reIndex(a, b, null, null, null) copies a into b in 5000-document scroll batches and adds no
	 * alias. It submits asynchronously and returns "" at once. The listener adds the aliases to
	 * the destination only when the copy reports no bulk failures.
	 */
	public String reIndex(String srcIndex, String destIndex, Integer size, Integer slices, String[] alias) {
		String rets = "";
		ReindexRequest r = new ReindexRequest();
		Integer size0 = 5000;
		if (size != null)
			size0 = size;
		Integer slices0 = 1;
		if (slices != null) {
			slices0 = slices;
		}

		r.setSourceIndices(srcIndex).setSourceBatchSize(size0).setSlices(slices0).setDestIndex(destIndex);
		TaskSubmissionResponse trsp = null;
		try {
            ActionListener listener = new ActionListener<BulkByScrollResponse>() {
				@Override
				public void onFailure(Exception exception) {
					logger.error(ExceptionUtils.getStackTrace(exception));
				}

				@Override
				public void onResponse(BulkByScrollResponse response) {
					BulkByScrollTask.Status s = response.getStatus();
					List<BulkItemResponse.Failure> fs = response.getBulkFailures();
					if (fs.isEmpty()) {
						try {
							if (alias != null && alias.length > 0) {
								addAlias4Index(destIndex, alias);
								logger.info("index [" + destIndex + "]  add alias [" + alias.toString() + "] completed!~");
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Read from the status but only the whole status text is logged.
					long created = s.getCreated();
					logger.info(s.toString());
				}

			};

			client.reindexAsync(r, RequestOptions.DEFAULT, listener);

		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}

		return rets;

	}

	/**
	 * Checks existence first. Because isExistIndex reports errors as false, a lookup error is also
	 * logged as "not exists" and skipped.
	 */
	public void deleteIndex(String index) {
		Boolean exist = isExistIndex(index);
		if (!exist) {
			logger.info("index [" + index + "] is not exists,skipped~");
			return;
		}

		DeleteIndexRequest r = new DeleteIndexRequest();
		r.indices(index);

		try {
			AcknowledgedResponse rsp = client.indices().delete(r, RequestOptions.DEFAULT);
			Boolean s = rsp.isAcknowledged();
			logger.info("index[" + index + "] deleted status[" + s + "]");
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}
	}

	/**
	 * Any exception is logged and the result stays false.
	 */
	public Boolean isExistIndex(String index) {
		Boolean retb = false;

		GetIndexRequest d_r = new GetIndexRequest(index);
		try {
			Boolean exists = client.indices().exists(d_r, RequestOptions.DEFAULT);
			retb = exists;
		} catch (Exception e) {
			logger.error(ExceptionUtils.getStackTrace(e));
		}

		return retb;
	}

	/**
	 * True only when the field's mapping under the "_doc" key has type "text". Example: a keyword
	 * field gives false. A missing level in the response throws inside the try, is logged and also
	 * gives false.
	 */
	public Boolean isExistFieldByIndex(String index, String field) {
		Boolean retb = false;
		GetFieldMappingsRequest f_ms_r = new GetFieldMappingsRequest();
		f_ms_r.indices(index);
		f_ms_r.fields(field);
		try {
			GetFieldMappingsResponse rsp = client.indices().getFieldMapping(f_ms_r, RequestOptions.DEFAULT);
			Map<String, Map<String, GetFieldMappingsResponse.FieldMappingMetaData>> dm = rsp.mappings().get(index);
			if (!dm.isEmpty()) {
				Map<String, GetFieldMappingsResponse.FieldMappingMetaData> m = dm.get("_doc");
				if (!m.isEmpty()) {
					GetFieldMappingsResponse.FieldMappingMetaData m_d = m.get(field);
					if (!m_d.isNull()) {
						Map m0 = m_d.sourceAsMap();
						m0 = (Map) m0.get(field);
						String type = (String) m0.get("type");
						if ("text".equalsIgnoreCase(type)) {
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
	 * Builds a skip list and returns "" without sending any request.
	 */
	public String reindex() {
		String rets = "";

		List<String> indexs_skip = new ArrayList<String>() {

		};
		indexs_skip.add("src_jilin2021090601");
		indexs_skip.add("src_heilongjiang2021093002");

		return rets;
	}

	/**
	 * Proceeds only when the source's imtm field is mapped as text. It then reads the source's
	 * aliases and copies the source into the destination in 10000-document batches, unless the
	 * destination already exists.
	 */
	public void reindex2() throws Exception {
		String srcIndex = "src_537";
		String destIndex = "src_537_b";

		// 源索引的imtm字段不是text类型时，跳过重建
		Boolean imtmExist = isExistFieldByIndex(srcIndex, "imtm");
		if (!imtmExist) {
			logger.info("index[" + srcIndex + "] noexits imtm field skipped~");
			return;
		}

		GetAliasesRequest s_r_alia = new GetAliasesRequest();
		s_r_alia.indices(srcIndex);
		GetAliasesResponse s_resp = client.indices().getAlias(s_r_alia, RequestOptions.DEFAULT);
		Map<String, Set<AliasMetaData>> alias = s_resp.getAliases();

		HashSet<AliasMetaData> alia_sets = (HashSet<AliasMetaData>) alias.get(srcIndex);
		List<AliasMetaData> alia_ds = new ArrayList<AliasMetaData>(alia_sets);

		List<String> alia_ls = new ArrayList();
		for (AliasMetaData d : alia_ds) {
			String alia = d.getAlias();
			// Keeps each alias name once, in the order the set iterates.
			if (!alia_ls.contains(alia)) {
				alia_ls.add(alia);
			}
		}

		GetIndexRequest d_r = new GetIndexRequest(destIndex);
		Boolean exists = client.indices().exists(d_r, RequestOptions.DEFAULT);
		if (exists) {
			logger.info("index [" + destIndex + "] exists,skipped~");
		} else {
			reIndex(srcIndex, destIndex, 10000, null, null);
		}

	}

	/**
	 * The finally block releases the shared client whether or not the deletion throws.
	 */
	public static void main(String[] args) {
		EsUtil e = new EsUtil();
		try {
			e.deleteIndex("src_537_b");
		} catch (Exception e1) {
			logger.error(ExceptionUtils.getStackTrace(e1));
		} finally {
			close();
		}
	}

}
