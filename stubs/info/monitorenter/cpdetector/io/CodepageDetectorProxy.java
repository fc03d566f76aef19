/*
 * Stand-in for cpdetector's CodepageDetectorProxy (the library is not served by a registry): only
 * what util.FileUtil.getCharset calls. The detection itself is handed on to juniversalchardet
 * through JChardetFacade.
 */
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CodepageDetectorProxy {

	private final List<JChardetFacade> detectors = new ArrayList<JChardetFacade>();

	public static CodepageDetectorProxy getInstance() {
		return new CodepageDetectorProxy();
	}

	public boolean add(JChardetFacade detector) {
		return detectors.add(detector);
	}

	/** The first charset a detector finds; the platform default when none finds one. */
	public Charset detectCodepage(URL url) throws IOException {
		for (JChardetFacade detector : detectors) {
			Charset charset = detector.detectCodepage(url);
			if (charset != null) {
				return charset;
			}
		}
		return Charset.defaultCharset();
	}
}
