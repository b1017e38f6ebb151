/*
 * A shared wrapper around DbHelper's payInfo methods. getInstance stores the given context on the
 * single static instance, and every method uses the most recently stored context.
 */
package com.android.sdk.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 记录支付数据
 */
public class PaymentData {

    public  static PaymentData payTable = new PaymentData();


    private Context context;

    public  static PaymentData getInstance(Context con){
        // Each call replaces the context for every holder of payTable.
        payTable.context = con;
        return payTable;
    }

    public void insert(String transId,String payResult){

        DbHelper.getInstance(this.context).insertToPay(transId, payResult);

    }

    public ArrayList<HashMap<String, String>> queryData(){
        return DbHelper.getInstance(context).queryDataFromPay();
    }

    public void delete(String transId){
        DbHelper.getInstance(context).delFromPay(transId);
    }

    public void delAll(){
        DbHelper.getInstance(context).delAllFromPay();
    }

}
