package net.dravator.temp.bean;

import java.util.HashMap;

/**
 * A request for RequestAction: the form to post (its "action" names the server action), whether it
 * pages and is cached, and the class its answer parses into.
 */
public class RequestpPara {

	/**
	 * getPara returns this map itself, never a copy, so callers build the form by adding entries
	 * to it.
	 */
	private HashMap<String, Object> para = new HashMap<String, Object>();

	public boolean isCache;

	public boolean isPage;

	public boolean isIndepenAnalysis;

	private String cacheKey;

	private Class<?> targetClass;

	public HashMap<String, Object> getPara() {
		return para;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}
}
