/*
 * Downloads exchange rates as JSON on a background thread and writes them into the exchange-rate
 * content provider, storing each pair's inverse as well, then notifies observers. The starting
 * context is either MainActivity or PreferencesActivity, and its type decides which static task
 * queue and which UI this task drives. Each activity keeps a queue of tasks and a parallel queue
 * of their parameters. The head entry is the running task, and onPostExecute removes it and starts
 * the next, so requests run strictly one after another. Results are passed back through fields on
 * the activity (isRefreshing, refreshSucceeded, isManualUpdate, connectionTimeout), and the
 * context is dropped once the task is done.
 */
package de.pelreza.currencyconverter.data;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import de.pelreza.currencyconverter.R;
import de.pelreza.currencyconverter.database.ExchangeRateDbHelper;
import de.pelreza.currencyconverter.database.ExchangeRateProvider;
import de.pelreza.currencyconverter.main.MainActivity;
import de.pelreza.currencyconverter.preferences.PreferencesActivity;
import de.pelreza.currencyconverter.resource.Configuration;
import de.pelreza.currencyconverter.resource.Constants;
import de.pelreza.currencyconverter.resource.Environments;
import de.pelreza.currencyconverter.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests new exchange rates from an online source and stores them in the database.
 */
public class RequestExchangeRatesTask extends AsyncTask<String, Integer, JSONObject> {

    /**
     * Owning activity, read by every callback to choose queue and UI; detach sets it to null when
     * the task finishes, so nothing may touch it afterwards.
     */
    private Context context = null;

    public RequestExchangeRatesTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Flags the refresh as running and swaps the refresh action item for a spinner; the null
        // check skips the spinner when getRefreshButton returns null.
        if(context instanceof MainActivity){
            ((MainActivity)context).isRefreshing = true;
            if(((MainActivity)context).getRefreshButton() != null){
                ((MainActivity)context).getRefreshButton().setActionView(R.layout.indeterminate_progress_action);
            }
        }
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        // Null when there is no network or the request throws; updateDatabase then reports
        // failure.
        JSONObject xrateJSON = requestXRateJSON(params);

        // Preferences show one secondary progress step per finished download, before the database
        // write; onProgressUpdate applies it on the UI thread.
        if(context instanceof PreferencesActivity){
            this.publishProgress();
        }

        // Stays false for a null download or a response missing an expected key, since
        // JSONException is swallowed here.
        boolean success = false;
        try {
            success = updateDatabase(xrateJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success flag goes onto the activity because the task's result value is the JSON, and
        // onPostExecute reads the flag from there; this write happens on the background thread.
        if(context instanceof MainActivity){
            ((MainActivity)context).refreshSucceeded = success;
        }else if(context instanceof PreferencesActivity){
            ((PreferencesActivity)context).refreshSucceeded = success;
        }

        return xrateJSON;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        if(context instanceof MainActivity){

            // Checked only when assertions are enabled at runtime.
            assert((MainActivity.getTasks() != null) && (MainActivity.getTasksParams() != null));

            // get depends on FIFO processing
            MainActivity.getTasks().poll();
            // The head of both queues belongs to this task, so polling both keeps tasks and
            // parameters paired by position.
            MainActivity.getTasksParams().poll();

            // An empty queue means the last queued request has ended. refreshSucceeded then holds
            // only that last task's outcome, so with three tasks where only the first failed, no
            // toast appears.
            if(MainActivity.getTasks().isEmpty()){
                if(((MainActivity)context).getRefreshButton() != null) {
                    ((MainActivity)context).getRefreshButton().setActionView(null);
                }
                ((MainActivity)context).isRefreshing = false;
                // The error toast is shown only for a failed refresh the user started by hand;
                // automatic refreshes fail silently.
                if (!((MainActivity) context).refreshSucceeded && ((MainActivity) context).isManualUpdate) {
                    Toast.makeText(context, context.getString(R.string.update_error_toast), Toast.LENGTH_SHORT).show();
                }
                ((MainActivity)context).isManualUpdate = false;
            }else{
                // get depends on FIFO processing
                RequestExchangeRatesTask task = MainActivity.getTasks().peek();
                // MainActivity parameters are whole String arrays passed on as varargs, e.g.
                // {"EUR","USD","GBP"} for one source and two targets.
                String[] params = MainActivity.getTasksParams().peek();
                task.execute(params);
            }

        }else if(context instanceof PreferencesActivity){

            // Preferences stop at the first failure: both queues are cleared, the dialog is
            // dismissed and the early return keeps any later task from starting.
            assert((PreferencesActivity.getTasks() != null) && (PreferencesActivity.getTasksParams() != null));

            // remove in case new requests cannot be done
            if(!((PreferencesActivity)context).refreshSucceeded){
                Toast.makeText(context, context.getString(R.string.update_error_toast), Toast.LENGTH_SHORT).show();
                // remove all tasks in queue
                PreferencesActivity.getTasks().clear();
                PreferencesActivity.getTasksParams().clear();
                // dismiss dialog (indicate finish updating)
                ((PreferencesActivity)context).getProgressDialog().dismiss();
                // nullify context (avoid memory leak)
                this.detach();
                // stop executing!
                return;
            }

            // get depends on FIFO processing
            PreferencesActivity.getTasks().poll();
            // Reached only after a successful update, so the primary progress bar counts completed
            // currencies.
            PreferencesActivity.getTasksParams().poll();

            if(PreferencesActivity.getTasks().isEmpty()){
                // dismiss dialog (indicate finish updating)
                ((PreferencesActivity)context).getProgressDialog().dismiss();
                // provide feedback on finish updating
                Toast.makeText(context, R.string.dialog_update_favs_finished, Toast.LENGTH_LONG).show();
            }else {
                ((PreferencesActivity)context).getProgressDialog().incrementProgressBy(1);
                // get depends on FIFO processing
                RequestExchangeRatesTask task = PreferencesActivity.getTasks().peek();
                // Here each parameter is a single String, so the next task asks for all rates of
                // one currency.
                String params = PreferencesActivity.getTasksParams().peek();
                // execute next async task
                task.execute(params);
            }
        }

        // nullify context (avoid memory leak)
        this.detach();
    }

    /**
     * Runs on the UI thread for each publishProgress call made in doInBackground.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if(context instanceof PreferencesActivity){
            ((PreferencesActivity)context).getProgressDialog().incrementSecondaryProgressBy(1);

        }
    }

    @Override
    protected void onCancelled() {
        // Drains the owning activity's queue, cancelling every entry, including this task while it
        // is still at the head. With cancel(false), a task that is already running is not
        // interrupted, but onCancelled replaces its onPostExecute, so the chain stops.
        super.onCancelled();

        if(context instanceof MainActivity){

            assert((MainActivity.getTasks() != null) && (MainActivity.getTasksParams() != null));
            assert (MainActivity.getTasks().size() == MainActivity.getTasksParams().size());

            // cancel tasks from queue
            while(!(MainActivity.getTasks().isEmpty())){
                // get depends on FIFO processing
                MainActivity.getTasks().poll().cancel(false);
                MainActivity.getTasksParams().poll();
            }

        }else if(context instanceof PreferencesActivity){

            assert((PreferencesActivity.getTasks() != null) && (PreferencesActivity.getTasksParams() != null));
            assert (PreferencesActivity.getTasks().size() == PreferencesActivity.getTasksParams().size());

            // remove tasks from queue
            while(!(PreferencesActivity.getTasks().isEmpty())){
                // get depends on FIFO processing
                PreferencesActivity.getTasks().poll().cancel(false);
                PreferencesActivity.getTasksParams().poll();
            }
        }
    }

    /**
     * Clears the activity reference so a finished task does not keep the activity alive.
     */
    void detach(){
        context = null;
    }

    /**
     * Synchronized on this task instance only, so separate tasks are not serialised by it.
     */
    private synchronized JSONObject requestXRateJSON(String... params) {
        // if no network connection then return null
        JSONObject httpJSONResult = null;
        // With no network there is no request at all, and connectionTimeout is left unchanged.
        if(!Utils.isNetworkConnected(context)){
            return httpJSONResult;
        }

        // One parameter requests every rate for that currency. Several parameters use the first as
        // the source and comma-join the rest as targets. For example, {"EUR","USD","GBP"} yields
        // ISO_CURRENCY_FROM=EUR& followed by ISO_CURRENCY_TO=USD,GBP. With no parameters the URL
        // stays empty.
        String url = "";
        // get all rates for one currency
        if(params.length == 1){
            url = "http://api.currency.example/fragments/xrates.json?ISO_CURRENCY_FROM=" + params[0];
        // get rates for the given target currencies
        }else if(params.length > 1){
            String urlStart = "http://api.currency.example/fragments/xrate.json?";
            String urlPart1 = Constants.ISO_CURRENCY_FROM + "=" + params[0] + "&";
            String urlPart2 = Constants.ISO_CURRENCY_TO + "=";
            StringBuilder items = new StringBuilder();
            // The separator starts empty so the first target gets no leading comma.
            String comma = "";
            for (int i = 1; i < params.length; ++i){
                items.append(comma).append(params[i]);
                comma = ",";
            }
            url = urlStart + urlPart1 + urlPart2 + items.toString();
        }

        HttpGet httpGet = new HttpGet(url);

        // timeouts for CONNECTION (connect() and data-retrieval (read()))
        HttpParams httpRequestParameters = new BasicHttpParams();
        // set the timeout in milliseconds until a connection is established
        int timeoutConnection = 10000;
        // A connect taking over 10 s or a read stalling over 20 s throws and is handled by the
        // catch below as a failed request.
        HttpConnectionParams.setConnectionTimeout(httpRequestParameters, timeoutConnection);
        // set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpRequestParameters, timeoutSocket);

        // create HttpClient
        DefaultHttpClient httpClient = new DefaultHttpClient(httpRequestParameters);

        // HTTP Basic authentication for the internal environments
        if(Configuration.ENV == Environments.KUMPIR_INTERN || Configuration.ENV == Environments.KUMPIR_EXTERN) {
            UsernamePasswordCredentials upc = new UsernamePasswordCredentials("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
            BasicCredentialsProvider bcp = new BasicCredentialsProvider();
            bcp.setCredentials(AuthScope.ANY, upc);
            httpClient.setCredentialsProvider(bcp);
        }

        // make GET request to the given URL
        HttpResponse httpResponse = null;

        try {
            // The status line is only logged; the body is parsed whatever the status code.
            httpResponse = httpClient.execute(httpGet);
            // receive response as inputStream
            Log.i("HttpResponse", httpResponse.getStatusLine().toString());

            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                // convert input stream into a JSON object
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilder.append(line);

                // return ready JSON object
                httpJSONResult = new JSONObject(stringBuilder.toString());

                // close input stream
                inputStream.close();
            }
            return httpJSONResult;

        } catch (Exception e) {
            // Any failure lands here (timeout, I/O error, malformed JSON), and the method returns
            // null. connectionTimeout is set only for automatic MainActivity refreshes.
            Log.w(Utils.getLogTag(this, "requestXRateJSON"), "Connection timeout!", e);
            if((context instanceof MainActivity) && !(((MainActivity)context).isManualUpdate)){
                ((MainActivity)context).connectionTimeout = true;
            }

            return httpJSONResult;
        } finally {
            // releases the response stream and the connection, also after a failed read
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Expects ISO_CURRENCY_FROM plus an XRATES array whose objects carry ISO_CURRENCY_TO,
     * ID_INSTRUMENT, PRICE and DATETIME. A missing key throws midway, leaving earlier pairs
     * already written and the method reporting failure.
     */
    private synchronized boolean updateDatabase(JSONObject xrates) throws JSONException {

        boolean success = false;
        if(xrates == null){
            return success;
        }

        // Rows are only updated, never inserted, so a pair without a seeded row matches nothing
        // and is dropped.
        String where = ExchangeRateDbHelper.COL_ISO_FROM + " = ? AND " + ExchangeRateDbHelper.COL_ISO_TO + " = ?";
        String strISOFrom = xrates.getString(Constants.ISO_CURRENCY_FROM);

        JSONArray jsonArrayISOTo = xrates.getJSONArray(Constants.XRATES);
        for(int i = 0; i < jsonArrayISOTo.length(); ++i){
            JSONObject currencyXRate = jsonArrayISOTo.getJSONObject(i);
            String strISOTo = currencyXRate.getString(Constants.ISO_CURRENCY_TO);

            ContentValues values_forward = new ContentValues();
            values_forward.put(ExchangeRateDbHelper.COL_ID_INSTRUMENT, currencyXRate.getString(Constants.ID_INSTRUMENT));
            values_forward.put(ExchangeRateDbHelper.COL_RATE, currencyXRate.getString(Constants.PRICE));
            String timestamp_forward = formatTimestamp(currencyXRate.getString(Constants.DATETIME));
            values_forward.put(ExchangeRateDbHelper.COL_TIMESTAMP, timestamp_forward);
            String[] selectionArgs_forward = {strISOFrom, strISOTo};
            context.getContentResolver().update(
                    ExchangeRateProvider.CONTENT_URI,  // the exchange rates content URI
                    values_forward,                    // the columns to update
                    where,                             // the column to select on
                    selectionArgs_forward              // the value to compare to
            );

            // <Relationships of EUR-USD and USD-EUR mirror each other>
            ContentValues values_backward = new ContentValues();
            // The reverse row gets the reciprocal price, e.g. 1.25 becomes 0.8. It keeps its own
            // stored instrument id, because none is written for it.
            Double rate = 1/currencyXRate.getDouble(Constants.PRICE);
            String rateStr = Double.toString(rate);
            values_backward.put(ExchangeRateDbHelper.COL_RATE, rateStr);
            String timestamp_backward = formatTimestamp(currencyXRate.getString(Constants.DATETIME));
            values_backward.put(ExchangeRateDbHelper.COL_TIMESTAMP, timestamp_backward);
            // The same WHERE clause with the arguments swapped selects the (to, from) row.
            String[] selectionArgs_backward = {strISOTo, strISOFrom};
            context.getContentResolver().update(
                    ExchangeRateProvider.CONTENT_URI,  // the exchange rates content URI
                    values_backward,                   // the columns to update
                    where,                             // the column to select on
                    selectionArgs_backward             // the value to compare to
            );
        }

        // notify observers
        context.getContentResolver().notifyChange(ExchangeRateProvider.CONTENT_URI, null);

        success = true;
        return success;
    }

    // datetime additionally is timezone sensitive
    private String formatTimestamp(String timestamp) {

        String dateFormatted = "";
        // An empty timestamp is stored as the localized not-available text instead of a date.
        if(timestamp == null || timestamp.length() == 0){
            dateFormatted += context.getString(R.string.not_available_text);
        }else {
            // The value is read as milliseconds since the epoch and shown in the German date
            // pattern in the device's time zone.
            Date date = new Date(Long.valueOf(timestamp));
            SimpleDateFormat sdf = new SimpleDateFormat(Constants.DATE_FORMAT_DE, Locale.GERMANY);
            sdf.setTimeZone(TimeZone.getDefault());
            dateFormatted = sdf.format(date);
        }
        return dateFormatted;
    }

}
