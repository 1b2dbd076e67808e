/*
 * Enumerates data-check failures, from null or empty strings, arrays and dictionaries to missing
 * images, options, fills or answers, each tied to a fixed error-code string.
 */
package com.velvora.toelfzj.Models;

/**
 * 
 * 数据异常枚举类型
 *  
 */
public enum EnumTaskException {
	/*字符串或键值为null  */
	ERROR_CODE_STRING_NULL("EZJHandleErrorCodeStringNull"),
	/*字符串或键值长度为0 */
	ERROR_CODE_STRING_ZEROLENGTH("EZJHandleErrorCodeStringZeroLength"),
	/*数组为null */
	ERROR_CODE_ARRAY_NULL("EZJHandleErrorCodeArrayNull"),
	/*数组为0 */
	ERROR_CODE_ARRAY_ZERO("EZJHandleErrorCodeArrayZero"),
	/*字典为null */
	ERROR_CODE_DICTIONARY_NULL("EZJHandleErrorCodeDictionaryNull"),
	/*字典为0 */
	ERROR_CODE_DICTIONARY_ZERO("EZJHandleErrorCodeDictionaryZero"),
	/*图片数量为null */
	ERROR_CODE_IMAGE_NULL("EZJHandleErrorCodeImageNull"),
	/*图片数量为0 */
	ERROR_CODE_IMAGE_ZERO("EZJHandleErrorCodeImageZero"),
	/*图片没有下载 */
	ERROR_CODE_IMAGENO_USER("EZJHandleErrorCodeImageNoUser"),
	/*视频没有下载 */
	ERROR_CODE_VIDEONO_USER("EZJHandleErrorCodeVideoNoUser"),
	/*选择题无选项 */
	ERROR_CODE_NO_OPTIONS("EZJHandleErrorCodeChoiceNoOptions"),
	/*填空类无填空 */
	ERROR_CODE_NO_FILL("EZJHandleErrorCodeNoFill"),
	/*填空数量不等于key */
	ERROR_CODE_FILL_UNEQUALS_KEY("EZJHandleErrorCodeFillUnequalsKey"),
	/*选择题无答案 */
	ERROR_CODE_CHOICE_NO_ANSWER("EZJHandleErrorCodeChoiceNoAnswer"),
	/*单选题无答案 */
	ERROR_CODE_SINGLE_CHOICE_NO_ANSWER("EZJHandleErrorCodeSingleChoiceNoAnswer"),
	/*多选题无答案 */
	ERROR_CODE_MUTIPLE_CHOICE_NO_ANSWER("EZJHandleErrorCodeMutipleChoiceNoAnswer");

	private String type;

	private EnumTaskException(String type) {
		this.type = type;
	}

	/**
	 * Returns the code string; every one starts with the same EZJHandleErrorCode prefix, so only
	 * the suffix tells failures apart when just the string is available.
	 */
	public String getType() {
		return type;
	}
}
