package app.net.json;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Base for tasks that read or write a shared JsonSource. Subclasses supply doInBackground, and its
 * result reaches deliverResult on the main thread through onPostExecute.
 */
public abstract class JsonTask extends AsyncTask {

    // Объект для взаимодействия с источником JSON-данных.
    // JsonSource — это внутренний интерфейс, который определяет методы для получения и установки JSON.
    protected final JsonSource source;

    // Слушатель завершения задачи.
    private TaskListener listener;
    /**
     * Конструктор класса. Подключает источник JSON-данных.
     *
     * @param source объект, который содержит JSON и управляет его установкой/чтением.
     */
    public JsonTask(JsonSource source) {
        this.source = source;
    }

    /**
     * Метод установки слушателя, который будет вызван по завершении задачи.
     */
    public void setListener(TaskListener listener) {
        // Only one listener is kept. Setting another replaces it, and null stops notification.
        this.listener = listener;
    }
    /**
     * Завершение задачи. Если слушатель установлен — вызываем его callback.
     */
    protected void deliverResult(String result) {
        // Если слушатель установлен, вызываем метод `onTaskFinished`, передавая текущую задачу.
        if (listener != null)
            listener.onTaskFinished(this);
    }
    /**
     * Запуск задачи в заданном пуле потоков через executeOnExecutor.
     */
    public void executeOn(ThreadPoolExecutor executor) {
        // Like any AsyncTask, a task may be started only once, and a second call throws
        // IllegalStateException.
        executeOnExecutor(executor);
    }
    /**
     * Переопределённый метод AsyncTask: вызывается после выполнения в фоновом потоке.
     * result — результат задачи, передаётся в метод deliverResult().
     */
    @Override
    protected void onPostExecute(Object result) {
        // The cast requires doInBackground to return a String or null. Any other type throws
        // ClassCastException here.
        deliverResult((String) result);
    }
    /**
     * Интерфейс для получения и установки JSON-данных конкретной задачей.
     */
    public interface JsonSource {
        JSONObject getJson();    // получение текущего JSON
        void setJson(JSONObject json); // установка нового значения
    }

    /**
     * Интерфейс слушателя для оповещения о завершении задачи.
     */
    public interface TaskListener {
        void onTaskFinished(JsonTask task);
    }

}
