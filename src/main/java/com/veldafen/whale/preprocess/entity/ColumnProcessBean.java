/*
 * Holds one field's state during normalization: the current and original values, check and nature
 * values, code, maximum length, dictionary, two flags, attached bytes and a source key/value map.
 * The accessors store and return references as given, with no validation. toString reports only
 * the code, value and originalValue. cloneBean builds a separate bean whose maps and byte array
 * are fresh copies, so changing the copy's collections leaves the source untouched.
 */
package com.veldafen.whale.preprocess.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 节点的归一化属性描述，包括数据，长度，字段编码，归一化描述(false==直接转库，true==标准的替换词)
 * </p>
 */
public final class ColumnProcessBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible class changes;
	 * changing it makes previously serialized beans fail to deserialize.
	 */
	private static final long serialVersionUID = -5615502074064150430L;
    /**
	 * 当前归一化值
	 */
	private String value;
	
	/**
	 * 循环时取值用的原值
	 */
	private String originalValue;
	
	/**
	 * 自然人表征值
	 */
	private String natureValue;
	
	/**
	 * 核对值
	 */
	private String checkValue;
	
    /**
     * 字段编码
     */
	private String code;
	
    /**
     * 是否是先归一化生成的数据段
     */
	private boolean normalize;
	
    /**
     * 字段原始最大长度
     */
	private int valueLength;
	
	/**
	 * 当前字段对应的字典,配置后，这里面的数据原值不变后继续转库
	 */
	private Map<String, String> dictionary;
	
	/**
     * 是否是由归一化生成的数据
     */
	private boolean isNormalizerGen;
	
	/**
	 * 原值
	 */
	private String origKey;
	
	/**
	 * 添加的byte[] 辅助转换用
	 */
	private byte[] attachBytes;
	
	// 归一化后原始的key和value集合
	private Map<String, String> gawSrcMap = null;

	public Map<String, String> getGawSrcMap() {
		return gawSrcMap;
	}

	/**
	 * The map is kept by reference, so later changes by the caller show through this bean; only
	 * cloneBean makes a copy.
	 */
	public void setGawSrcMap(Map<String, String> gawSrcMap) {
		this.gawSrcMap = gawSrcMap;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isNormalize() {
		return normalize;
	}

	public void setNormalize(boolean normalize) {
		this.normalize = normalize;
	}

	public int getValueLength() {
		return valueLength;
	}

	public void setValueLength(int valueLength) {
		this.valueLength = valueLength;
	}

	public Map<String, String> getDictionary() {
		return dictionary;
	}

	/**
	 * The dictionary is stored by reference as well; cloneBean gives the copy its own map.
	 */
	public void setDictionary(Map<String, String> dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public String toString() {
		// trimToEmpty turns null into "" and strips surrounding whitespace, so "null" never
		// appears; with code null, value " a " and originalValue null the result is "{ code : ,
		// value : a, originalValue :  }".
		StringBuilder sb = new StringBuilder("{ ");
		sb.append("code : ").append(StringUtils.trimToEmpty(code)).append(", ");
		sb.append("value : ").append(StringUtils.trimToEmpty(value)).append(", ");
		sb.append("originalValue : ").append(StringUtils.trimToEmpty(originalValue));
		sb.append(" }");
		return sb.toString();
	}

    public boolean isNormalizerGen() {
        return isNormalizerGen;
    }

    public void setNormalizerGen(boolean isNormalizerGen) {
        this.isNormalizerGen = isNormalizerGen;
    }
    
    public String getOriginalValue() {
    	return originalValue;
    }
    
    public void setOriginalValue(String originalValue) {
    	this.originalValue = originalValue;
    }
    
    /**
     * The internal array itself is returned, so writing into it changes this bean.
     */
    public byte[] getAttachBytes() {
        return attachBytes;
    }

    public void setAttachBytes(byte[] attachBytes) {
        this.attachBytes = attachBytes;
    }

	public String getCheckValue() {
		return checkValue;
	}

	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}

	public String getNatureValue() {
		return natureValue;
	}

	public void setNatureValue(String natureValue) {
		this.natureValue = natureValue;
	}

	public String getOrigKey() {
		return origKey;
	}

	public void setOrigKey(String origKey) {
		this.origKey = origKey;
	}
	
	/**
	 * <p>复制对象，不带引用信息的复制</p> 
	 * @return
	 * {@link ColumnProcessBean}
	 */
	public ColumnProcessBean cloneBean() {
		ColumnProcessBean bean= new ColumnProcessBean();
		bean.setValue(this.value);
		bean.setOriginalValue(this.originalValue);
		bean.setNatureValue(this.natureValue);
		bean.setCheckValue(this.checkValue);
		bean.setCode(this.code);
		bean.setNormalize(this.normalize);
		bean.setValueLength(this.valueLength);
		// A null dictionary stays null in the copy rather than becoming empty; a non-null one is
		// copied into a new HashMap so entries added or removed later are not shared.
		if (this.dictionary != null) {
			bean.setDictionary(new HashMap<String, String>(this.dictionary));
		}
		bean.setNormalizerGen(this.isNormalizerGen);
		if (this.attachBytes != null) {
			// Copying the full length gives the clone its own array with the same bytes, so edits
			// to either array stay separate.
			bean.setAttachBytes(Arrays.copyOf(this.attachBytes, this.attachBytes.length));
		}
		bean.setOrigKey(this.origKey);
		// Handled like the dictionary: null stays null, otherwise the clone gets its own HashMap
		// of the same entries.
		if (this.gawSrcMap != null) {
			bean.setGawSrcMap(new HashMap<String, String>(this.gawSrcMap));
		}
		return bean;
	}
}
