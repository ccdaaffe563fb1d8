package com.netease.common.json;

import com.netease.common.Log.Logger;

import org.codehaus.jackson.map.DeserializationConfig.Feature;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

public class JsonMapper {
	private static final String TAG = JsonMapper.class.getName();
	private ObjectMapper mapper;
	/**
	 * Built at class load, so getInstance normally returns this directly.
	 */
	private static JsonMapper instance = new JsonMapper();
	
	
	JsonMapper() {
		try {
			mapper = new ObjectMapper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unknown JSON fields are ignored instead of failing the whole read.
		mapper.getDeserializationConfig().set(Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/***
	 * 取得当前类的单例对象
	 * 
	 * @return 当前类的实例对象
	 */
	public static JsonMapper getInstance() {
	    if(instance == null)
	        instance = new JsonMapper();
	    return instance;	
	}	

	/***
	 * 把json串反序列化为指定类的对象，发生异常则返回null
	 *  
	 * @param cls class
	 * @param json json串
	 * @return 实例对象
	 */
	public <T> T fromJson(String json, Class<T> cls) {
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e) ;
		}
		return null;
	}
	
	/***
	 * 用帮助类TypeFactory反序列化json列表
	 * 例如  List<XXX> list =  mapper.readValue(json, TypeFactory.collectionType(List.class, XXX.class));
	 *  
	 * @param cls0 集合类（如：java.util.List.class）
	 * @param cls1 实例类（如：XY.class）
	 * @param json json串
	 * @return 实例对象
	 */
	public Object fromJsonList(String json, Class cls0,  Class cls1) {
		try {
			return mapper.readValue(json, TypeFactory.collectionType(cls0, cls1));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return null;
	}
	
	/***
	 * 序列化对象方法
	 * 
	 * @param object 需要序列的对象
	 * @return 序列化后的json串，如果发生异常则返回null
	 */
	public String toJson(Object object) {
		try {			
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return null;
	}

}
