package app.data.store;

import app.rates.LocalRate;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RateStore {

    /**
     * Get rates.
     */
    public abstract List<LocalRate> getRates();

    /**
     * Find rate.
     */
    public abstract LocalRate findRate(String isoCurrencyFrom, String isoCurrencyTo);

    /**
     * Insert rates.
     */
    public abstract void insertRates(List<LocalRate> rates);

    /**
     * Update rates.
     */
    public abstract void updateRates(List<LocalRate> rates);

    /**
     * Save rates.
     */
    public final void saveRates(List<LocalRate> rates) {

        // Цикл по всем валютным парам
        for (LocalRate rate : rates) {

            // Получаем идентификатор курса
            long id = rate.getId();
            // An id of 0 marks a rate not yet stored, and any other id is updated. Each rate is
            // saved alone in a one-element list, so every rate makes its own insert or update
            // call.
            List<LocalRate> saveList = CollectionsKt.listOf(rate);

            // Если есть курс, то обновляем его
            if (id != 0L)
                updateRates(saveList);

                // Если нет, то добавляем новый курс
            else
                insertRates(saveList);
        }
    }
}
