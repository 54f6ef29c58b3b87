package app.net.json;

import report.ReportTarget;

import registry.ReportTargetRegistry;

import util.JsonUtils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Реализация задачи отправки отчёта получателям
 * с дополнительной проверкой на изменение данных.
 * Если данные не изменились — отправка не выполняется.
 */
public class CheckedReportTask extends ReportTask {

    /**
     * Конструктор.
     *
     * @param source объект-источник JSON (реализует JsonSource)
     * @param keys ключи получателей, которым нужно отправить отчёт
     * @param report JSON-объект, содержащий данные отчёта
     * @param flags значение, передаваемое получателям вместе с отчётом
     */
    public CheckedReportTask(JsonSource source, HashSet keys, JSONObject report, long flags) {
        super(source, keys, report, flags);
    }

    /**
     * Уведомляет получателей о результате задачи,
     * если они указаны в наборе ключей.
     * Используется паттерн "наблюдатель".
     *
     * @param json результат задачи
     */
    private void notifyObservers(String json) {
        ReportTargetRegistry registry = ReportTargetRegistry.getInstance(); // Получаем реестр получателей
        if (registry != null) {
            // Targets get handleChangedReport, not handleReport, and only for a report that
            // differed from the stored one.
            for (ReportTarget target : (Collection<ReportTarget>) registry.getTargets()) {
                // Проверка: включён ли данный получатель в набор ключей
                if (keys.contains(target.getKey())) {
                    // Уведомляем получателя и передаём результат
                    target.getHandler().handleChangedReport(json, flags);
                }
            }
        }
    }

    /**
     * Переопределённый метод постобработки результата.
     * Вызывает `notifyObservers`, если JSON не пуст, а затем базовую версию.
     *
     * @param json результат выполнения задачи (строка JSON)
     */
    @Override
    protected void deliverResult(String json) {
        // A null or empty result means the report was unchanged. Handlers are skipped, but the
        // listener below still runs.
        if (!TextUtils.isEmpty(json)) {
            notifyObservers(json);
        }
        super.deliverResult(json);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Если сравнение текущего отчёта с последним сохранённым показало, что изменений нет — ничего не отправляем
        if (JsonUtils.isEqual(reportJson, source.getJson())) {
            // An equal report yields null, which tells deliverResult to skip notification.
            return null;
        }
        // The new report is stored before it is returned, so the next task compares against this
        // one.
        source.setJson(reportJson);
        return reportJson.toString();
    }

    /**
     * Метод вызывается после завершения задачи.
     * Результатом будет строка JSON или null.
     *
     * @param json результат выполнения doInBackground
     */
    @Override
    protected void onPostExecute(Object json) {
        deliverResult((String) json);
    }

}
