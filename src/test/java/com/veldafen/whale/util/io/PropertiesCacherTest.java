package com.veldafen.whale.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesCacherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void classpathFileThenAGivenPathWinsAndBlankValuesTakeTheDefault() throws Exception {
		assertEquals("127.0.0.1", PropertiesCacher.getProp("es.properties", "es.host"));
		assertEquals(Integer.valueOf(9200), PropertiesCacher.getPropInt("es.properties", "es.port"));
		File f = tmp.newFile("my.properties");
		Files.write(f.toPath(), "es.host=10.0.0.9\nes.port=\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("10.0.0.9", PropertiesCacher.getProp(f.getPath(), "es.host"));
		assertEquals("9201", PropertiesCacher.getProp(f.getPath(), "es.port", "9201"));
		assertNull(PropertiesCacher.getProps(tmp.getRoot() + "/none.properties"));
	}
}
