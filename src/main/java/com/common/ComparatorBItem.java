/*
 * Orders BItemInfo objects by warehouse code, then by vendor name when warehouse codes are equal;
 * both arguments are cast to BItemInfo, so any other type throws ClassCastException.
 */
package com.common;

import com.fenrevan.my.data.BItemInfo;

import java.util.Comparator;

public class ComparatorBItem implements Comparator<Object> {
	
	 
    @Override  
    public int compare(Object arg0, Object arg1) {
    	
    	BItemInfo s1 = (BItemInfo) arg0;  
    	BItemInfo s2 = (BItemInfo) arg1;
        int result =s1.getWarehouseCode().compareTo(  
        		s2.getWarehouseCode());
        
        if(result==0)
        {
        	result = s1.getVendorName().compareTo(  
            		s2.getVendorName());  
        }
        
        return result;
    }
}
