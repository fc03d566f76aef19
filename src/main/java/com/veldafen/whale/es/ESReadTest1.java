/*
 * Connects to Elasticsearch with basic authentication, runs one fixed bool query over indices
 * matching test*, and prints the source of each returned hit. run calls iniES, then dslBulider,
 * then dslParse, and closes the client in a finally block. The host and port come from
 * config.properties. getUTCStr turns local timestamps into UTC strings for the time range.
 */
package com.veldafen.whale.es;

import com.alibaba.fastjson.JSON;
import com.veldafen.whale.util.io.PropertyLoadUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.joda.time.DateTime;

public class ESReadTest1 {

	static Properties pc = PropertyLoadUtil.load("config.properties");
	private final String user = "user";
	private final String password = "password";
	private final String hostname = pc.getProperty("es.host", "203.0.113.10");
	private String indexName;
	/**
	 * Null until iniES runs, so dslBulider, closeES and testAddDocument all need iniES called
	 * first.
	 */
	private RestHighLevelClient client;

	/**
	 * 转换UTC时间戳：yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
	 * 
	 * @param date
	 * @return
	 */
	public String getUTCStr(String date) {
		String returnDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Subtracts a fixed eight hours before formatting with a literal Z suffix, whatever
			// the JVM's own zone is; an input at 08:00:00 becomes 00:00:00.000Z on the same day.
			returnDate = new DateTime(sdf.parse(date)).plusHours(-8).toString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a parse failure this is the empty string, which then goes into the range query
		// unchanged.
		return returnDate;
	}

	/**
	 * The callback attaches the credentials to every request the client sends; a non-numeric
	 * es.port makes parseInt throw before any client is built.
	 */
	public void iniES(String indexName) {
		final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
		RestClientBuilder builder = RestClient
				.builder(new HttpHost(hostname, Integer.parseInt(pc.getProperty("es.port", "9200"))))
				.setHttpClientConfigCallback(new RestClientBuilder.HttpClientConfigCallback() {
					public HttpAsyncClientBuilder customizeHttpClient(HttpAsyncClientBuilder httpClientBuilder) {
						return httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
					};
				});
		client = new RestHighLevelClient(builder);
		this.indexName = indexName;
	}

	public SearchResponse dslBulider() throws IOException {
		SearchRequest searchRequest = new SearchRequest(indexName);
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		// Asks for an exact total hit count rather than the capped estimate Elasticsearch returns
		// by default.
		searchSourceBuilder.trackTotalHits(true);
		searchSourceBuilder.timeout(new TimeValue(60, TimeUnit.SECONDS));

		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		// All three clauses are must, so a document matches only if its status is either code,
		// args contains the phrase, and its timestamp falls in the window.
		boolQueryBuilder.must(QueryBuilders.termsQuery("status.keyword", new String[] { "301", "302" }));
		boolQueryBuilder.must(QueryBuilders.matchPhraseQuery("args", "786754748671257"));
		// gte with lt gives a half-open one-day window, with both ends converted to UTC by
		// getUTCStr.
		boolQueryBuilder.must(QueryBuilders.rangeQuery("@timestamp").gte(getUTCStr("2020-05-21 00:00:00")).lt(getUTCStr("2020-05-22 00:00:00")));
		searchSourceBuilder.query(boolQueryBuilder);

		searchRequest.source(searchSourceBuilder);
		System.out.println("dsl is：" + searchRequest.source());
		// Blocking call; with no size set, only the default first page of hits comes back, so
		// dslParse never sees more than that page.
		SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);
		return searchResponse;
	}

	public List<String> dslParse(SearchResponse searchResponse) {
		List<String> jsonStringList = new ArrayList<>();
		for (SearchHit hit : searchResponse.getHits().getHits()) {
			jsonStringList.add(hit.getSourceAsString());
		}
		return jsonStringList;
	}

	/**
	 * If iniES never ran, the null client throws here and the exception is only printed.
	 */
	public void closeES() {
		try {
			client.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		try {
			// The wildcard pattern makes the search span every index whose name starts with test.
			iniES("test*");
			List<String> jsonStringList = dslParse(dslBulider());
			for (String json : jsonStringList) {
				System.out.println(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeES();
		}
		return;
	}

	public static void main(String[] args) {
		ESReadTest1 esReadTest = new ESReadTest1();
		esReadTest.run();
	}

	/**
	 * Not called by run; it needs an open client, and its fixed id means repeated calls overwrite
	 * the same document.
	 */
	void testAddDocument() throws IOException {
		Map<String, Object> m = new HashMap<>();
		m.put("username", "测试用户");
		m.put("age", 100);
		m.put("imtm", new Date());
		m.put("desc", "testByDemo");
		IndexRequest request = new IndexRequest("testdemo001");
		request.id("1");
		request.timeout(TimeValue.timeValueSeconds(1));
		// Sets the same one-second timeout again in string form, replacing the value set just
		// above.
		request.timeout("1s");

		request.source(JSON.toJSONString(m), XContentType.JSON);
		IndexResponse indexResponse = client.index(request, RequestOptions.DEFAULT);
		System.out.println(indexResponse.toString());
		System.out.println(indexResponse.status());
	}
}
