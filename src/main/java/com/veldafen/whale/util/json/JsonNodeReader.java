/*
 * Strategy for pulling one typed value out of a Jackson node; JsonUtil.read applies it per field,
 * using these shared text and int readers.
 */
package com.veldafen.whale.util.json;

import org.codehaus.jackson.JsonNode;

public interface JsonNodeReader {
	JsonNodeReader StringReader = new JsonNodeReader() {
		@Override
		public Object readValue(JsonNode node) {
			return node.getTextValue();
		}
	};
	JsonNodeReader IntegerReader = new JsonNodeReader() {
		@Override
		public Object readValue(JsonNode node) {
			return node.getIntValue();
		}
	};
	Object readValue(JsonNode node);
}
