/*
 * Copies a bean by reflection. copy creates a new instance through the public no-argument
 * constructor. For each non-static field declared directly on the class, it reads the value with a
 * getter on the source and writes it with the matching setter on the target.
 */
package com.allevel.sais.bpm.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import unnamed.StringTable;

public class ObjectCopy {
	
	/**
	 *
	 * @param source 被拷贝的对象
	 * @return 经过拷贝的对象
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static Object copy(Object source) throws Exception
	{
		Class c=source.getClass();
		Constructor cons=c.getConstructor();
		Object target=cons.newInstance();
		// Only fields declared on this class are visited, so fields inherited from superclasses
		// are not copied.
		Field[] fieldAry=c.getDeclaredFields();
		for(Field field:fieldAry)
		{
			if(Modifier.isStatic(field.getModifiers()))
			{
				continue;
			}
			String fieldName=field.getName();
			String capital=fieldName.substring(0,1).toUpperCase();
			// Accessor names are a looked-up prefix plus the field name with its first letter
			// upper-cased, so a field named "name" yields prefix + "Name".
			String readMethodName=StringTable.get("")+capital+fieldName.substring(1);
			String writeMethodName=StringTable.get("")+capital+fieldName.substring(1);
			
			// getMethod throws NoSuchMethodException when any instance field lacks a public
			// getter, or a public setter taking exactly the field's type.
			Method read=c.getMethod(readMethodName);
			Method write=c.getMethod(writeMethodName, field.getType());
			Object value=read.invoke(source);
			write.invoke(target, value);
		}
		return target;
	}

}
