package app.data.store;

import entity.Rate;

import java.util.List;

import collections.ArrayUtils;

public abstract class RateStore {

    /**
     * Get rates.
     */
    public abstract List<Rate> getRates();

    /**
     * Find rate.
     */
    public abstract Rate findRate(String isoCurrencyFrom, String isoCurrencyTo);

    /**
     * Insert rates.
     */
    public abstract void insertRates(List<Rate> favorite);

    /**
     * Update rates.
     */
    public abstract void updateRates(List<Rate> rate);

    /**
     * Save rates.
     */
    public final void saveRates(List<Rate> rates) {

        // Цикл по всем валютным парам
        for (Rate rate : rates) {

            // Получаем идентификатор курса
            long id = rate.getId();
            // An id of 0 marks a rate not yet stored, and any other id is updated. Each rate is
            // saved alone in a one-element list, so every rate makes its own insert or update
            // call.
            List<Rate> saveList = ArrayUtils.listOf(rate);

            // Если есть курс, то обновляем его
            if (id != 0L)
                updateRates(saveList);

                // Если нет, то добавляем новый курс
            else
                insertRates(saveList);
        }
    }
}
