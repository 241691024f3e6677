package com.obdedex.lib.image;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON映射类
 * 
 */
public class JsonMapper {
	/**
	 * Public and mutable; nothing here reads it.
	 */
	public static String VERSION_CODE = "2414";

	/**
	 * Collects declared fields from clazz up to, but not including, stopClass; stopClass must be
	 * an ancestor, or the walk reaches a null superclass and fails.
	 */
	public static List<Field> getFieldsUpTo(Class<?> clazz, Class<?> stopClass) {
		List<Field> list = new ArrayList<Field>();
		if(!clazz.equals(stopClass)){
			Field[] fields = clazz.getDeclaredFields();
			for(Field field : fields){
				list.add(field);
			}
			list.addAll(getFieldsUpTo(clazz.getSuperclass(), stopClass));
		}
		return list;
	}
	public static void fillObject(JSONObject jsonObj, Object obj) throws Exception{
		List<Field> fields = getFieldsUpTo(obj.getClass(), Object.class);
		for(Field field : fields){
			field.setAccessible(true);
			String name = field.getName();
			// Keys that are missing, null, or whose value prints as an empty string are skipped,
			// and the field keeps its current value.
			if(jsonObj.has(name) && !jsonObj.isNull(name) && String.valueOf(jsonObj.get(name)).length()>0){
				Class fieldType = field.getType();
				if(List.class.equals(fieldType)){
					@SuppressWarnings({ "unchecked", "rawtypes" })
					Class subClazz = (Class<?>) ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
					JSONArray jsonArr = jsonObj.getJSONArray(name);
					List list = new ArrayList();
					// A '$' in the name of a non-static class marks an inner class, whose first
					// declared constructor is called with obj as the enclosing instance; this only
					// works for inner classes declared in obj's class.
					boolean isInnerClass = subClazz.getName().contains("$") && !Modifier.isStatic(subClazz.getModifiers());
					for(int i=0; i<jsonArr.length(); i++){
						Object subObj = null;
						JSONObject jsonElm = jsonArr.optJSONObject(i);
						if(jsonElm==null){
							// Non-object array elements such as strings or numbers go into the
							// list as-is.
							subObj = jsonArr.get(i);
						}else{
							if(!isInnerClass){
								subObj = subClazz.newInstance();
							}else{
								Constructor<?>[] cs = subClazz.getDeclaredConstructors();
								subObj = cs[0].newInstance(obj);
							}
							fillObject(jsonElm, subObj);
						}
						list.add(subObj);
					}
					field.set(obj, list);
					continue;
				}else if(String.class.equals(fieldType)){
					field.set(obj, jsonObj.getString(name));
					continue;
				}else if(int.class.equals(fieldType) || Integer.class.equals(fieldType)){
					// field.set unboxes the value for primitive fields and stores it boxed for
					// wrapper fields; the same holds for the other numeric and boolean types.
					field.set(obj, jsonObj.getInt(name));
					continue;
				}else if(float.class.equals(fieldType) || Float.class.equals(fieldType)){
					field.set(obj, (float)jsonObj.getDouble(name));
					continue;
				}else if(double.class.equals(fieldType) || Double.class.equals(fieldType)){
					field.set(obj, jsonObj.getDouble(name));
					continue;
				}else if(boolean.class.equals(fieldType) || Boolean.class.equals(fieldType)){
					field.set(obj, jsonObj.getBoolean(name));
					continue;
				}else if(long.class.equals(fieldType) || Long.class.equals(fieldType)){
					field.set(obj, jsonObj.getLong(name));
					continue;
				}else{
					// Any other field type must appear as a nested JSON object and is filled
					// recursively.
					JSONObject jsonChild = jsonObj.getJSONObject(name);
					Object subObj = null;	
					if(!fieldType.getName().contains("$") || Modifier.isStatic(fieldType.getModifiers())){
						subObj = fieldType.newInstance();
					}else{
						Constructor<?>[] cs = fieldType.getDeclaredConstructors();
						subObj = cs[0].newInstance(obj);
					}
					fillObject(jsonChild, subObj);
					field.set(obj, subObj);
				}
			}
		}
	}
}
