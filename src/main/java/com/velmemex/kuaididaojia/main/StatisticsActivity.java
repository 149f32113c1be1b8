/*
 * Shows courier parcel counts as rows in a list, one row per query by date and courier company.
 * onCreate binds views, then initData asks for the count over all companies and loads the company
 * list, and initView builds the list headers, the error footer and the calendar. The loaded
 * companies fill a spinner in a query header, whose button sends the chosen date and company to
 * statisticsExpress. companyList and companyArray stay in parallel, so the spinner position
 * indexes companyList directly. A calendar overlay picks the date and is hidden again by the back
 * key.
 */
package com.velmemex.kuaididaojia.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.velmemex.kuaididaojia.App;
import com.velmemex.kuaididaojia.R;
import com.velmemex.kuaididaojia.data.entity.Company;
import com.velmemex.kuaididaojia.data.entity.Statistics;
import com.velmemex.kuaididaojia.data.entity.UserInfo;
import com.velmemex.kuaididaojia.data.http.HttpMethods;
import com.velmemex.kuaididaojia.main.Adapter.StatisticsAdapter;
import com.velmemex.kuaididaojia.utils.ToastUtil;
import com.velmemex.kuaididaojia.utils.Utils;
import com.velmemex.kuaididaojia.utils.view.ECProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

/**
 * The list rows live in mDatas, which is handed to StatisticsAdapter; new rows are added through
 * the adapter so it can place them after its header.
 */
public class StatisticsActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.rv_statistics)
    RecyclerView rv_statistics;
    @BindView(R.id.view_calendar)
    View view_canendar;

    @BindView(R.id.calendarView)
    MaterialCalendarView mCalendarView;

    @BindColor(R.color.app_theme_color)
    ColorStateList app_theme_color;
    @BindColor(R.color.gray)
    ColorStateList gray;
    @BindColor(R.color.red)
    ColorStateList red;
    @BindString(R.string.unlimit_date)
    String unlimit_date;
    @BindString(R.string.unlimit_brand)
    String unlimit_brand;

    private UserInfo userInfo;
    private View headerTitle,headerQuery,errorFooter;
    private Spinner spn_company;
    private TextView tv_date,tv_query;
    private ECProgressDialog progressDialog;

    private StatisticsAdapter mAdapter;
    /**
     * Rows shown in the list; the adapter is built over this list.
     */
    private ArrayList<Statistics> mDatas = new ArrayList<>();
    /**
     * First entry is always the no-brand placeholder added in initData, so spinner position 0
     * means "all companies".
     */
    private List<Company> companyList = new ArrayList<>();
    /**
     * Spinner labels, rebuilt from companyList after each load so both lists keep the same order
     * and length.
     */
    private List<String> companyArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData(){
        userInfo =  App.getInstance().getUserInfo();

        //初始统计全部
        Company companyNull = new Company("",unlimit_brand);
        companyList.add(companyNull);
        // An empty date likewise means no date filter, so this first row counts everything.
        statisticsExpress("",companyNull);

        obtainCompany();
    }

    private void initView(){
        tv_title.setText("快件统计");

        initHeaderTitle();
        initHeaderQuery();
        initErrorFooter();
        initRecyclerView();
        initCalendarView();
    }

    @OnClick({R.id.img_toolbar_back,R.id.tv_calecdar_null})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_calecdar_null:
                view_canendar.setVisibility(View.GONE);
                // Showing the no-date label clears the date filter, because the query button turns
                // this label into an empty string.
                tv_date.setText(unlimit_date);
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    //RecyclerView HeaderTitle
    private void initHeaderTitle(){
        // Inflated with no parent; the adapter attaches it as a header in initRecyclerView.
        headerTitle = getLayoutInflater().inflate(R.layout.view_header_stats_title,null);
    }
    //RecyclerView HeaderQuery
    private void initHeaderQuery(){
        headerQuery = getLayoutInflater().inflate(R.layout.view_header_stats_query,null);

        headerQuery.findViewById(R.id.v_choose_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_canendar.setVisibility(View.VISIBLE);
            }
        });

        tv_date = headerQuery.findViewById(R.id.tv_date);
        // Starts on today's date string, so a query without opening the calendar filters by today.
        tv_date.setText(Utils.getDateStr());
        spn_company = headerQuery.findViewById(R.id.spn_company);

        tv_query = headerQuery.findViewById(R.id.tv_query);
        tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Safe indexing relies on the spinner items having been built from companyList in
                // the same order.
                Company company = companyList.get(spn_company.getSelectedItemPosition());

                String date = tv_date.getText().toString();
                // The no-date label stands for "no filter" and is sent as an empty string.
                if(date.equals(unlimit_date)){
                    date ="";
                }
                Logger.e(date);

                statisticsExpress(date,company);
            }
        });
    }

    private void initSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, companyArray);

        spn_company.setAdapter(adapter);
        // Passing true animates the change; the spinner starts on the all-companies placeholder.
        spn_company.setSelection(0,true);

        // The query header is only added once companies have loaded, so it stays hidden while the
        // load fails.
        mAdapter.addHeaderView(headerQuery);
    }

    //RecyclerView 加载数据失败
    private void initErrorFooter(){
        errorFooter = getLayoutInflater().inflate(R.layout.view_footer_error,null);
        errorFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error footer removes it and requests the company list again.
                mAdapter.removeFooterView(errorFooter);
                obtainCompany();
            }
        });
    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_statistics.setLayoutManager(linearLayoutManager);
        // The adapter is built over mDatas, so addData in statisticsExpress both updates the list
        // and repaints it.
        mAdapter = new StatisticsAdapter(mDatas);
        mAdapter.addHeaderView(headerTitle);
        rv_statistics.setAdapter(mAdapter);
    }

    private void initCalendarView(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Preselects today so the calendar matches the default date in the query header.
        mCalendarView.setSelectedDate(calendar);
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only a date picked here replaces the header text; the overlay then hides itself.
                String dateString = getDateString(date);
                tv_date.setText(dateString);

                view_canendar.setVisibility(View.GONE);
            }
        });
    }

    @NonNull
    private String getDateString(@NonNull CalendarDay date) {
        // Reads the calendar's current selection rather than the date argument, which is only
        // logged.
        CalendarDay day = mCalendarView.getSelectedDate();

        int year = day.getYear();
        // CalendarDay months start at zero, so month index 2 becomes 3; parts are joined without
        // zero padding, for example ...-3-5.
        int month = day.getMonth()+1;
        int mDay = day.getDay();
        String dateString = year+"-"+month+"-"+mDay;
        Logger.e("日期："+date);
        return dateString;
    }

    public void obtainCompany(){
        Subscriber<List<Company>> subscriber = new Subscriber<List<Company>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mAdapter.addFooterView(errorFooter);
            }

            @Override
            public void onNext(List<Company> companys) {
                // Appends to the placeholder already at index 0, so the spinner lists "all
                // companies" first.
                companyList.addAll(companys);
                companyArray.clear();
                for (int i=0;i<companyList.size();i++){
                    companyArray.add(companyList.get(i).getCourierCompany());
                }
                initSpinner();
            }
        };
        // Success fills the spinner and shows the query header; failure adds the error footer,
        // whose tap retries this call.
        HttpMethods.getInstance().obtainCompany(subscriber);
    }

    /**
     * Runs one count query and adds its result as a new row; shows a progress dialog that either
     * completion or error closes.
     */
    public void statisticsExpress(final String date, final Company company) {
        Logger.e(date+";"+company.getCourierCompany());

        showProgressDialog("统计中");
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取统计数据失败："+e.getMessage());
                dismissProgressDialog();
                ToastUtil.showToast("获取统计数据失败");
            }

            @Override
            public void onNext(Integer count) {
                Logger.e("数量："+count);
                int index;
                int arraysize = mAdapter.getData().size();
                // With a row already shown (the count of all) the new row goes at position 1,
                // otherwise at position 0; the header and the error footer are not rows.
                if(arraysize>0){
                    index = 1;
                }else{
                    index = 0;
                }

                // An empty date is shown as a dash, matching how the no-brand placeholder is shown
                // below.
                String dateStr = "——";
                if(!TextUtils.isEmpty(date)){
                    dateStr = date;
                }
                String courier = company.getCourierCompany();
                // The placeholder's name is the no-brand label, so comparing with it detects a
                // query over all companies.
                if(courier.equals(unlimit_brand)){
                    courier = "——";
                }

                mAdapter.addData(index,new Statistics(dateStr,courier,count));
            }
        };
        // The user's phone identifies the account; the company id is empty for the all-companies
        // placeholder.
        HttpMethods.getInstance().statisticsExpress(subscriber, userInfo.getPhone(),date,company.getId());
    }

    private void showProgressDialog(String msg){
        // Each call makes a new dialog and keeps only the latest in the field, which
        // dismissProgressDialog then closes.
        progressDialog = new ECProgressDialog(this, msg);
        progressDialog.show();
    }

    private void dismissProgressDialog(){
        // Checking isShowing lets onCompleted and onError both call this; clearing the field makes
        // a second call do nothing.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume;
        // While the calendar overlay is visible, back only hides it and does not reach the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && view_canendar.isShown()){
            view_canendar.setVisibility(View.GONE);
            isConsume = false;
        }else{
            isConsume = super.onKeyDown(keyCode,event);
        }
        return isConsume;
    }
}
