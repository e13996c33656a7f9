/*
 * Formats counts as short strings with Chinese thousand and ten-thousand units. ToCH picks the
 * unit from the number of characters, while conversion picks it from the numeric value.
 */
package com.belmelor.axy.utils;

import java.text.DecimalFormat;

public class CHUtils {
	
	/**
	 * @method ToCH
	 * @Description: 数字进制转换
	 * @param intInput
	 * @return
	 */
	public static String ToCH(int intInput){
	  String si = String.valueOf(intInput);
	  String sd = "";
	  // Length counts the characters of the text, including any minus sign. So 999 stays "999",
	  // while 1500 goes to the thousand branch.
	  if (si.length() < 4){//1000以内的数字
	   return sd+=intInput;
	  }else if (si.length() == 4){//千单位
	   sd += String.valueOf(((double)intInput/1000));
	   if (sd.contains(".")){
		   String sub = sd.substring(sd.indexOf(".") + 1);
		   // A zero fraction is dropped: 2000 gives "2.0" and then "2千", while 1500 keeps "1.5千".
		   if(Integer.valueOf(sub) == 0){
			   sd = sd.substring(0, sd.indexOf("."));
			   sd += "千";
		   }else {
			   sd += "千";
		   }
	   }else {
		   sd += "千";
	   }
	   return sd;   
	  }else{//大于万的单位
	   // Five or more characters use ten-thousands with the full fraction, e.g. 12345 gives
	   // "1.2345万".
	   sd += String.valueOf(((double)intInput/10000));
	   if (sd.contains(".")){
		   String sub = sd.substring(sd.indexOf(".") + 1);
		   if(Integer.valueOf(sub) == 0){
			   sd = sd.substring(0, sd.indexOf("."));
			   sd += "万";
		   }else {
			   sd += "万";
		   }
	   }else {
		   sd += "万";
	   }
	   return sd;
	  }
	 }

	/**
	 * @method conversion
	 * @Description: 将数量转换为对应的中文字符
	 * @param num
	 * @return
	 */
	public static String conversion(Integer num){
		if(num != null){
			String value = "0";
			if(num < 10000){
				value = "" + num;
			}else {
				if(num % 10000 == 0){
					int n = num / 10000;
					value = n + "万";
				}else {
					// One decimal place is always shown here, e.g. 12345 gives "1.2万" and 99999
					// rounds to "10.0万".
					DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
					value = df.format(num / 10000.0) + "万";
				}
			}
			return value;
		}else {
			// A null count is shown as "0".
			return "0";
		}
	}
	 
}
