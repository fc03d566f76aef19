package com.veldafen.whale.hosts;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** FTP server (Apache FtpServer) on 127.0.0.1:2121 with user ftpuser/ftppass, writable home given by the caller. */
public final class FtpHost {

	private static final Logger LOG = LoggerFactory.getLogger(FtpHost.class);

	public static final int PORT = 2121;
	public static final String USER = "ftpuser";
	public static final String PASSWORD = "ftppass";

	private static UserManager users;

	private FtpHost() {
	}

	/**
	 * Starts the server once per JVM (stopped at JVM exit); each call points the user's home at home, which is
	 * created if missing. Sessions opened after the call see the new home.
	 */
	public static synchronized void start(File home) throws Exception {
		if (!home.isDirectory() && !home.mkdirs()) {
			throw new IllegalStateException("cannot create " + home);
		}
		if (users == null) {
			if (HostsLauncher.listening(PORT)) {
				throw new IllegalStateException("127.0.0.1:" + PORT + " is taken by another process");
			}
			long t0 = System.currentTimeMillis();
			PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
			umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
			UserManager um = umf.createUserManager();
			FtpServerFactory sf = new FtpServerFactory();
			ListenerFactory lf = new ListenerFactory();
			lf.setServerAddress("127.0.0.1");
			lf.setPort(PORT);
			sf.addListener("default", lf.createListener());
			sf.setUserManager(um);
			saveUser(um, home);
			FtpServer server = sf.createServer();
			server.start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::stop, "ftp-host-stop"));
			users = um;
			LOG.info("FTP up on 127.0.0.1:{} in {} ms", PORT, System.currentTimeMillis() - t0);
		} else {
			saveUser(users, home);
		}
	}

	private static void saveUser(UserManager um, File home) throws Exception {
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		um.save(user);
		LOG.info("FTP user {} home {}", USER, home.getAbsolutePath());
	}
}
