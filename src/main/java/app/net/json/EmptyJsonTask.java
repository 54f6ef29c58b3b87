package app.net.json;

public class EmptyJsonTask extends JsonTask {

    /**
     * Конструктор. Передаёт источник JSON в базовый класс.
     *
     * @param source источник JSON (обычно реализация JsonSource)
     */
    public EmptyJsonTask(JsonSource source) {
        super(source);
    }

    /**
     * Выполняется в фоновом потоке. Сбрасывает JSON источника в null.
     *
     * @param params аргументы (не используются)
     * @return всегда null
     */
    @Override
    protected String doInBackground(Object... params) {
        // Clears the shared JSON. The null result still reaches deliverResult, so the listener is
        // notified.
        source.setJson(null);
        return null;
    }
}
