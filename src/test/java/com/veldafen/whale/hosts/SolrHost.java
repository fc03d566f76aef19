package com.veldafen.whale.hosts;

import com.veldafen.whale.solr.SolrStandIn;
import com.veldafen.whale.util.Utilities;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The Solr 4.10 stand-in (stubs/ SolrStandIn) on solr.standin.port of config.properties (8983), in this JVM. */
public final class SolrHost {

	private static final Logger LOG = LoggerFactory.getLogger(SolrHost.class);

	private static boolean started;

	private SolrHost() {
	}

	/** Starts the stand-in once per JVM (stopped at JVM exit), or uses the one already listening on the port. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		PropertiesConfiguration pc = Utilities.getClasspathProps("config.properties");
		int port = pc.getInt("solr.standin.port");
		if (HostsLauncher.listening(port)) {
			LOG.info("Solr stand-in already up on 127.0.0.1:{}, used", port);
		} else {
			SolrStandIn s = SolrStandIn.start(port, pc.getStringArray("solr.standin.cores"));
			Runtime.getRuntime().addShutdownHook(new Thread(s::stop, "solr-host-stop"));
			LOG.info("Solr stand-in up on 127.0.0.1:{}", port);
		}
		started = true;
	}
}
