/*
 * Reads a spreadsheet from the app's assets with the jxl library and answers keyboard lookups from
 * its first four sheets. The constructor calls getData, which keeps sheets 0 to 3 in fields and
 * fills four combination maps from sheet 2, so a lookup method can only read a sheet after getData
 * has run. The sheet lookups scan rows on every call and return the first match or a collected
 * list, with an empty string, an empty list or null when nothing matches.
 */
package kim.yg.chinkeyboard;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class GetDataProcess{
	private Context mContext;
	private Workbook tempWorkBook = null;
	
	/**
	 * Sheet 0 feeds the two request methods, sheet 1 changeWord, sheet 2 the combination code and
	 * sheet 3 the count and busu lookups; all stay null if the first getData fails.
	 */
	private Sheet SheetBusuAndSmart = null;
	private Sheet SheetBunze = null;
	private Sheet SheetMixWordSheet = null;
	private Sheet SheetWriteCount = null;
	
	/**
	 * One map per kind code 1 to 4 in sheet 2, each keyed by joined cell text minus its first
	 * character and holding that first character.
	 */
	public HashMap<String ,String> combinationKindStringArr_01 = new HashMap<String ,String>();
	public HashMap<String ,String> combinationKindStringArr_02 = new HashMap<String ,String>();
	public HashMap<String ,String> combinationKindStringArr_03 = new HashMap<String ,String>();
	public HashMap<String ,String> combinationKindStringArr_04 = new HashMap<String ,String>();
	
	public GetDataProcess(Context context){
		mContext = context;
		// tempWorkBook is always null here, so getData runs on every construction.
		if(tempWorkBook == null){
			getData();
		}
	}
	public void getData(){
		// The asset stream closes when this block ends, after the sheets are fetched and the maps
		// built; a read or format error is only logged, leaving the fields as they were.
		try (InputStream in = mContext.getAssets().open("keyboard_data_20160728.xls")) {
			tempWorkBook = Workbook.getWorkbook(in);
			SheetBusuAndSmart = tempWorkBook.getSheet(0);
			SheetBusuAndSmart.getSettings().setProtected(true);
			SheetBunze = tempWorkBook.getSheet(1);
			SheetMixWordSheet = tempWorkBook.getSheet(2);
			SheetWriteCount = tempWorkBook.getSheet(3);
			initCombinationString();
		} catch (BiffException e) {
			e.printStackTrace();
			Log.d("test","BiffException : " + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("test","IOException : " + e.toString());
		}
	}
	/**
	 * For each row from 1, each cell in columns 7 down to 3 holding a kind code from 1 to 4 joins
	 * the text of columns 1 up to the column before it. For example, A, b and c in columns 1 to 3
	 * with 2 in column 4 give Abc, stored in map 02 as key bc with value A. One row can feed
	 * several maps.
	 */
	private void initCombinationString(){
		String containStringCode = "";
		for(int rows = 1; rows < SheetMixWordSheet.getRows(); rows++){
			for(int colum = 7; colum > 2; colum--){
				String combineKind = SheetMixWordSheet.getCell(colum, rows).getContents();
				if(SheetMixWordSheet.getCell(colum, rows).getContents().length() > 0){
					if(combineKind.equals("1")){
						containStringCode = "";
						for(int i = 1; i < colum; i++){
							containStringCode = containStringCode+SheetMixWordSheet.getCell(i, rows).getContents();
						}
						// A key already present keeps its value, so the earliest row wins, and
						// continue just moves on to the next column.
						if(combinationKindStringArr_01.containsKey(containStringCode.substring(1, containStringCode.length()))) {
							continue;
						}else{
							combinationKindStringArr_01.put(containStringCode.substring(1, containStringCode.length()), containStringCode.substring(0, 1));
						}
					}else if(combineKind.equals("2")){
						containStringCode = "";
						for(int i = 1; i < colum; i++){
							containStringCode = containStringCode+SheetMixWordSheet.getCell(i, rows).getContents();
						}
						if(combinationKindStringArr_02.containsKey(containStringCode.substring(1, containStringCode.length()))) {
							continue;
						}else{
							combinationKindStringArr_02.put(containStringCode.substring(1, containStringCode.length()), containStringCode.substring(0, 1));
						}
					}else if(combineKind.equals("3")){
						containStringCode = "";
						for(int i = 1; i < colum; i++){
							containStringCode = containStringCode+SheetMixWordSheet.getCell(i, rows).getContents();
						}
						if(combinationKindStringArr_03.containsKey(containStringCode.substring(1, containStringCode.length()))) {
							continue;
						}else{
							combinationKindStringArr_03.put(containStringCode.substring(1, containStringCode.length()), containStringCode.substring(0, 1));
						}
					}else if(combineKind.equals("4")){
						containStringCode = "";
						for(int i = 1; i < colum; i++){
							containStringCode = containStringCode+SheetMixWordSheet.getCell(i, rows).getContents();
						}
						if(combinationKindStringArr_04.containsKey(containStringCode.substring(1, containStringCode.length()))) {
							continue;
						}else{
							combinationKindStringArr_04.put(containStringCode.substring(1, containStringCode.length()), containStringCode.substring(0, 1));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Any string other than 1, 2 or 3, including 4, gives the kind 4 map; the field itself is
	 * returned, so caller changes reach it.
	 */
	public HashMap<String ,String> getCombinationArr(String combinationKind){
		return (combinationKind.equals("1") ? combinationKindStringArr_01 : 
					(combinationKind.equals("2") ? combinationKindStringArr_02 : 
						(combinationKind.equals("3") ? combinationKindStringArr_03 : combinationKindStringArr_04 )
					)
				);
	}

	/**
	 * Looks up the combined character whose last two parts match the first two characters of code.
	 * @param mixNum
	 * @param code
	 * @return
	 */
	
	public String getMixWord(int mixNum ,String code){
		String code1 = charToUnicode(code.substring(0, 1)).substring(2);
		String code2 = charToUnicode(code.substring(1, 2)).substring(2);
		String code3 = charToUnicode(code.substring(2, 3)).substring(2);
		MyLog.d("test" ,"first : "+code1);
		MyLog.d("test" ,"second : "+code2);
		String combineKind = "";
		// Only kind codes in columns 6 down to 4 are compared with mixNum as a decimal string.
		for(int rows = 1; rows < SheetMixWordSheet.getRows(); rows++){
			for(int colum = 6; colum > 3; colum--){
				combineKind = SheetMixWordSheet.getCell(colum, rows).getContents();
				if(combineKind.equals(String.valueOf(mixNum))){
					String codeB = "";
					String codeA = "";
					// Walking left from the kind column, codeB takes the first non-blank cell and
					// codeA the next one. Example: mixNum 2 in column 5, 4e01 in column 4 and 4e00
					// in column 3 give codeA 4e00 and codeB 4e01, so code starting with 0x4E00
					// then 0x4E01 returns that row's column 1 text; with one non-blank cell codeA
					// stays empty and cannot match.
					for(int i = colum - 1; i > 1; i--){
						if(SheetMixWordSheet.getCell(i, rows).getContents().length() > 0){
							if(codeB.length() > 0){
								codeA = SheetMixWordSheet.getCell(i, rows).getContents();
								MyLog.d("test" ,"firstValue : "+codeA);
								if(codeB.length() > 0 && codeA.length() > 0){
									MyLog.d("test" ,"firstValue : "+codeA+"    secondValue : "+codeB);
									break;
								}
							}
							codeB = SheetMixWordSheet.getCell(i, rows).getContents();
						}
					}
					if(code1.equals(codeA) && code2.equals(codeB)){
						return (SheetMixWordSheet.getCell(1, rows).getContents());
					}
				}
			}
		}
		return "";
	}
	/**
	 * Scans sheet 1 from row 0; the first row with word in column 1 or 2 returns column 2 when
	 * isGanze is true, else column 1, and no match returns an empty string.
	 */
	public String changeWord(String word ,boolean isGanze){
		String returnString = "";
		for(int rows = 0; rows < SheetBunze.getRows(); rows++){
			String traditionalWord = SheetBunze.getCell(1, rows).getContents();
			String simplifiedWord = SheetBunze.getCell(2, rows).getContents();
			if(traditionalWord.equals(word) || simplifiedWord.equals(word)){
				returnString = isGanze ? simplifiedWord : traditionalWord;
				break;
			}
		}
		return returnString;
	}
	//char型转为unicode  
	public String charToUnicode(String str){  
		StringBuffer sb = new StringBuffer();  
		for(int i=0;i<str.length();i++){  
			char c = str.charAt(i);  
			//为空格时或者为其他可显示字符时不转为unicode  
			if(c<0x20||c>0x7e){  
				sb.append("\\u");  
				String hex = Integer.toHexString(str.charAt(i)&0xffff);  
				for(int j=0;j<4-hex.length();j++){  
					sb.append("0");  
				}  
				sb.append(hex.toLowerCase());  
			}else{  
				sb.append(c);  
			}  
		}  
		return sb.toString();  
	}
	/**
	 * On a match, this collects column 1 of up to the next six rows and stops at the first blank or
	 * at the sheet's last row.
	 * A blank right after the match returns an empty list. Null means no row matched.
	 */
	public ArrayList<String> requestGeneralBusuList(String word){
		ArrayList<String> smartList = new ArrayList<String>();
		for(int i = 0; i < SheetBusuAndSmart.getRows(); i++){
			String selectWord = SheetBusuAndSmart.getCell(1, i).getContents();
			
			if(selectWord.equals(word)){
				for(int j = i + 1; j < i + 7 && j < SheetBusuAndSmart.getRows(); j++){
					if(SheetBusuAndSmart.getCell(1, j).getContents().length() > 0){
						smartList.add(SheetBusuAndSmart.getCell(1, j).getContents());
					}else return smartList;
				}
				// Reached after six entries or at the sheet's end; only a match on the last row
				// leaves the list empty, and the scan then ends in null.
				if(smartList.size() > 0){
					return smartList;
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects columns 2 onward of the first matching row until a blank cell, which returns the
	 * list at once, even empty; no match, or a sheet with no columns past 1, gives null.
	 */
	public ArrayList<String> requestSmartWord(String word){
		String selectWord = "";
		ArrayList<String> smartList = new ArrayList<String>();
		MyLog.d("test","busuAndSmart.getColunmSize : "+SheetBusuAndSmart.getColumns());
		for(int i = 0; i < SheetBusuAndSmart.getRows(); i++){
			selectWord = SheetBusuAndSmart.getCell(1, i).getContents();
			
			if(selectWord.equals(word)){
				for(int j = 2; j < SheetBusuAndSmart.getColumns(); j++){
					if(SheetBusuAndSmart.getCell(j, i).getContents().length() > 0){
						smartList.add(SheetBusuAndSmart.getCell(j, i).getContents());
					}else return smartList;
				}
				if(smartList.size() > 0){
					return smartList;
				}
			}
		}
		return null;
	}
	
	/**
	 * 返回 选择笔顺 和 笔画书 的汉字
	 * @param writeCountMin
	 * @param writeCountMax
	 * @return
	 */
	public ArrayList<String> getWriteCountWord(int writeCountMin , int writeCountMax){
		// Reads sheet 3 from row 1, matching the integer in column 2 and returning column 4.
		// writeCountMax 0 asks for exactly writeCountMin; otherwise the range is inclusive, so 5
		// and 7 take 5, 6 and 7.
		ArrayList<String> returnWordArr = new ArrayList<String>();
		for(int rows = 1; rows < SheetWriteCount.getRows(); rows++){
			String writeCount = SheetWriteCount.getCell(2, rows).getContents();
			
			if(writeCount.length() > 0){
				int tempCount = Integer.parseInt(writeCount);
				if(writeCountMax == 0){
					if(tempCount == writeCountMin){
						String tempWriteCountWord = SheetWriteCount.getCell(4, rows).getContents();
						
						returnWordArr.add(tempWriteCountWord);
					}
				}else{
					if(tempCount >= writeCountMin && tempCount <= writeCountMax){
						String tempWriteCountWord = SheetWriteCount.getCell(4, rows).getContents();
						
						returnWordArr.add(tempWriteCountWord);
					}
				}
			}else{
				// The first blank count ends the scan; non-numeric text makes parseInt throw
				// NumberFormatException.
				break;
			}
		}
		return returnWordArr;
	}
	/**
	 * 通过word 查找部首
	 * @param word
	 * @return
	 */
	public String getBusu(String word){
		// Returns column 1 of the first row from row 1 whose column 4 equals word, or an empty
		// string; blank rows do not stop this scan.
		for(int rows = 1; rows < SheetWriteCount.getRows(); rows++){
			String valueWord = SheetWriteCount.getCell(4, rows).getContents();
			
			if(valueWord.equals(word)){
				String valueBusu = SheetWriteCount.getCell(1, rows).getContents();
				
				return valueBusu;
			}
		}
		return "";
	}
	/**
	 * 通过笔画数拼音 返回汉字
	 * @param writeCountMin
	 * @param writeCountMax
	 * @return
	 */
	public ArrayList<String> getOpilList(int writeCountMin , int writeCountMax ,String opil){
		// Uses the count rules of getWriteCountWord and also needs column 3 to equal opil exactly.
		ArrayList<String> returnWordArr = new ArrayList<String>();
		for(int rows = 1; rows < SheetWriteCount.getRows(); rows++){
			String writeCount = SheetWriteCount.getCell(2, rows).getContents();
			
			if(writeCount.length() > 0){
				int tempCount = Integer.parseInt(writeCount);
				if(writeCountMax == 0){
					if(tempCount == writeCountMin){
						String tempOpil = SheetWriteCount.getCell(3, rows).getContents();
						if(tempOpil.equals(opil)){
							String tempWriteCountWord = SheetWriteCount.getCell(4, rows).getContents();
							
							returnWordArr.add(tempWriteCountWord);
						}
					}
				}else{
					if(tempCount >= writeCountMin && tempCount <= writeCountMax){
						String tempOpil = SheetWriteCount.getCell(3, rows).getContents();
						if(tempOpil.equals(opil)){
							String tempWriteCountWord = SheetWriteCount.getCell(4, rows).getContents();
							
							returnWordArr.add(tempWriteCountWord);
						}
					}
				}
			}else{
				break;
			}
		}
		return returnWordArr;
	}

}
