/*
 * Feeds GPS fixes from a LocationListener into a PublishSubject. Each fix is flatMapped to a
 * geocoder lookup on the io scheduler, and the resulting code is posted to countryLiveData on the
 * main thread. The favorites LiveData is fetched from the application database once, during
 * construction. setLocationManager must be called before startLocationUpdates or
 * stopLocationUpdates, or both do nothing. The country subscription is added to the disposables
 * from BaseViewModel.
 */
package converter.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import de.pelreza.currencyconverter.CurrencyConverterApplication;

import entity.Favorite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * Turns location updates into the geocoder's country code and exposes it as LiveData, next to the
 * favourites stored in the database.
 */
public final class LocationViewModel extends BaseViewModel {
    private final LiveData<List<Favorite>> favorites;
    private final MutableLiveData<String> countryLiveData;
    /**
     * Exposed through a getter, so any caller that pushes a Location here also triggers a lookup.
     */
    private final PublishSubject<Location> locationSubject;
    private LocationManager locationManager;
    private final LocationListener locationListener;

    public LocationViewModel() {
        this.favorites = CurrencyConverterApplication.Companion.requireInstance().getDatabase().favoriteStore().getFavorites();
        this.countryLiveData = new MutableLiveData<>();
        this.locationSubject = PublishSubject.create();
        CompositeDisposable disposables = getDisposables();
        // each location is turned into a country code off the main thread
        Observable<String> countries = locationSubject.flatMap(this::resolveCountry).observeOn(AndroidSchedulers.mainThread());
        // The subscription is registered in the shared disposables, so disposing them ends the
        // country updates.
        disposables.add(countries.subscribe(country -> {
            // Receives an empty string when the geocoder finds no address or country, or the
            // lookup fails.
            countryLiveData.setValue(country);
        }));
        this.locationListener = new LocationListener() {
            @Override // android.location.LocationListener
            public void onLocationChanged(Location location) {
                // Runs on whatever thread the LocationManager delivers callbacks on. The lookup
                // itself is moved to io by resolveCountry.
                LocationViewModel.this.getLocationSubject().onNext(location);
            }

            // The provider and status callbacks are left empty; only location changes are acted
            // on.
            @Override // android.location.LocationListener
            public void onProviderDisabled(String provider) {
            }

            @Override // android.location.LocationListener
            public void onProviderEnabled(String provider) {
            }

            @Override // android.location.LocationListener
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
    }

    /**
     * fromCallable defers the blocking geocoder lookup until subscription, which happens on the
     * io scheduler, not on the thread that emits the location.
     */
    private Observable<String> resolveCountry(final Location location) {
        return Observable.fromCallable(() -> findCountryCode(location)).subscribeOn(Schedulers.io());
    }

    private static String findCountryCode(Location location) {
        try {
            // Asks for at most one address and uses only its country code.
            List<Address> fromLocation = new Geocoder(CurrencyConverterApplication.Companion.requireInstance()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (fromLocation != null && !fromLocation.isEmpty() && fromLocation.get(0).getCountryCode() != null) {
                return fromLocation.get(0).getCountryCode();
            }
        } catch (Exception e) {
            // Catching here means the Callable never throws, so the stream keeps running after a
            // failed lookup.
            Log.e("CCV2", "Failed to resolve location", e);
        }
        return "";
    }

    public final LiveData<List<Favorite>> getFavorites() {
        return this.favorites;
    }

    public final PublishSubject<Location> getLocationSubject() {
        return this.locationSubject;
    }

    public final LiveData<String> getCountryLiveData() {
        return this.countryLiveData;
    }

    /**
     * Not final and may be null. Start and stop both check it before use.
     */
    public final void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public final void startLocationUpdates() {
        // Requests updates only when fine-location permission is granted. Otherwise it silently
        // does nothing.
        if (ContextCompat.checkSelfPermission(CurrencyConverterApplication.Companion.requireInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = this.locationManager;
            if (locationManager != null) {
                // GPS provider only, with at least 5000 ms and 200 m between updates.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 200.0f, this.locationListener);
            }
        }
    }

    public final void stopLocationUpdates() {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            // Removes the same listener instance that startLocationUpdates registered.
            locationManager.removeUpdates(this.locationListener);
        }
    }
}
