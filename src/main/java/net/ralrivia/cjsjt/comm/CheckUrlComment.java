/*
 * Reports whether the text after a URL's last '=' equals "home"; with no '=', the whole string is
 * compared.
 */
package net.ralrivia.cjsjt.comm;

public class CheckUrlComment {

	public  static boolean IsCheckHomePage(String homeUrl){
		  String resultString = homeUrl.substring(homeUrl.lastIndexOf("=")+1, homeUrl.length());
		if ("home".equals(resultString)) {   return true;	}
      return false;	   
	   }

}
