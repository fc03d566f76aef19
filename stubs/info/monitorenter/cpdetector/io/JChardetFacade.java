/*
 * Stand-in for cpdetector's JChardetFacade (the library is not served by a registry): only what
 * util.FileUtil.getCharset calls, handing on to juniversalchardet.
 */
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;

public class JChardetFacade {

	private static final JChardetFacade INSTANCE = new JChardetFacade();

	public static JChardetFacade getInstance() {
		return INSTANCE;
	}

	/** The detected charset, or null when the content gives none. */
	public Charset detectCodepage(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			String name = UniversalDetector.detectCharset(in);
			return name == null ? null : Charset.forName(name);
		}
	}
}
