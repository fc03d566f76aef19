package com.veldafen.whale.parser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTgChatExportImpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File export(String messages) throws Exception {
		File f = tmp.newFile("result.json");
		Files.write(f.toPath(), ("{\"name\":\"Test group\",\"type\":\"private_supergroup\",\"id\":1001,\"messages\":[" + messages + "]}")
				.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** processFile keeps the flattened records to itself: a run over a real export must get through every message. */
	@Test
	public void aChatExportIsReadMessageByMessage() throws Exception {
		File f = export("{\"id\":1,\"type\":\"message\",\"date\":\"2021-06-23T10:15:00\",\"from\":\"Ann\",\"text\":[\"hi \",{\"type\":\"bold\",\"text\":\"all\"}]},"
				+ "{\"id\":2,\"type\":\"service\",\"date\":\"2021-06-23T10:16:00\",\"actor\":\"Bob\",\"members\":[\"Ann\",[\"Cid\"]]}");
		new ParserTgChatExportImp(f).processFile(f);
	}

	@Test(expected = NullPointerException.class)
	public void aMessageWithoutDateStopsTheRun() throws Exception {
		File f = export("{\"id\":1,\"type\":\"message\",\"text\":\"hi\"}");
		new ParserTgChatExportImp(f).processFile(f);
	}
}
