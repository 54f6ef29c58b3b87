package app.net.json;

import report.ReportTarget;

import registry.ReportTargetRegistry;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Задача, передающая отчёт получателям без проверки на изменения.
 */
public class PlainReportTask extends ReportTask {

    /**
     * Конструктор задачи для отправки простого отчёта.
     *
     * @param source источник JSON (интерфейс для получения/установки JSON)
     * @param keys набор ключей, определяющих получателей
     * @param reportJson JSON-объект с данными отчёта
     * @param flags значение, передаваемое получателям вместе с отчётом
     */
    public PlainReportTask(JsonSource source, HashSet keys, JSONObject reportJson, long flags) {
        super(source, keys, reportJson, flags);
    }

    /**
     * Уведомляет получателей о результате задачи.
     * Метод вызывается внутри deliverResult.
     *
     * @param json результат задачи
     */
    private void notifyObservers(String json) {
        ReportTargetRegistry registry = ReportTargetRegistry.getInstance(); // Получаем реестр получателей
        if (registry != null) {
            // Only targets whose key is in keys get the report. A null registry skips all targets,
            // but the listener is still called.
            for (ReportTarget target : (Collection<ReportTarget>) registry.getTargets()) {
                // Проверка, включён ли данный получатель в набор ключей
                if (keys.contains(target.getKey())) {
                    target.getHandler().handleReport(json, flags); // Уведомляем соответствующего получателя
                }
            }
        }
    }

    /**
     * Переопределённый метод обработки результата.
     * Вызывает notifyObservers, затем базовый deliverResult.
     *
     * @param json результат задачи
     */
    @Override
    protected void deliverResult(String json) {
        // Targets are notified before the base listener, so the listener runs after every
        // handleReport call has returned.
        notifyObservers(json);
        super.deliverResult(json);
    }

    /**
     * Метод выполнения задачи в фоновом потоке.
     * Возвращает JSON-строку, переданную в конструктор.
     */
    @Override
    protected String doInBackground(Object... params) {
        // The report is sent every time, without comparing it to the JSON held by source and
        // without storing it there.
        return reportJson.toString();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }
}
