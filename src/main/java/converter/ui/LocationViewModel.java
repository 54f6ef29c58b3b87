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
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Turns location updates into the geocoder's country code and exposes it as LiveData, next to the
 * country state stored in the database.
 */
public final class LocationViewModel extends BaseViewModel {
    private final LiveData<List<Favorite>> countryState;
    private final MutableLiveData<String> countryLiveData;
    private final PublishSubject<Location> locationSubject;
    private LocationManager locationManager;
    private final LocationListener locationListener;

    public LocationViewModel() {
        this.countryState = CurrencyConverterApplication.Companion.requireInstance().getDatabase().favoriteStore().getFavorites();
        this.countryLiveData = new MutableLiveData<>();
        // The location listener pushes fixes into this subject, and the subscription below
        // consumes them.
        PublishSubject<Location> publishSubjectCreate = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(publishSubjectCreate, "create(...)");
        this.locationSubject = publishSubjectCreate;
        CompositeDisposable disposables = getDisposables();

        final class LocationToCountry extends Lambda implements Function1 {
            LocationToCountry() {
                super(1);
            }

            public final ObservableSource resolve(Location it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return resolveCountry(it);
            }

            @Override
            public Object invoke(Object p0) {
                return resolve((Location) p0);
            }
        }
        final Function1 locationToCountry = new LocationToCountry();
        // each location is turned into a country code off the main thread
        Observable observableObserveOn = publishSubjectCreate.flatMap(p0 -> {
            Intrinsics.checkNotNullParameter(p0, "p0");
            return (ObservableSource) locationToCountry.invoke(p0);
        }).observeOn(AndroidSchedulers.mainThread());

        final class CountryConsumer extends Lambda implements Function1 {
            CountryConsumer() {
                super(1);
            }

            public final void accept(String country) {
                // Receives an empty string when the geocoder finds no address or country, or the
                // lookup fails.
                countryLiveData.setValue(country);
            }

            @Override
            public Object invoke(Object p0) {
                accept((String) p0);
                return Unit.INSTANCE;
            }
        }
        final Function1 countryConsumer = new CountryConsumer();
        // The subscription is held in the disposables obtained from BaseViewModel.
        disposables.add(observableObserveOn.subscribe(p0 -> countryConsumer.invoke(p0)));
        // Only onLocationChanged acts. Provider and status callbacks are ignored.
        this.locationListener = new LocationListener() {
            @Override // android.location.LocationListener
            public void onLocationChanged(Location location) {
                Intrinsics.checkNotNullParameter(location, "location");
                LocationViewModel.this.getLocationSubject().onNext(location);
            }

            @Override // android.location.LocationListener
            public void onProviderDisabled(String provider) {
                Intrinsics.checkNotNullParameter(provider, "provider");
            }

            @Override // android.location.LocationListener
            public void onProviderEnabled(String provider) {
                Intrinsics.checkNotNullParameter(provider, "provider");
            }

            @Override // android.location.LocationListener
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Intrinsics.checkNotNullParameter(provider, "provider");
                Intrinsics.checkNotNullParameter(extras, "extras");
            }
        };
    }

    /**
     * fromCallable defers the blocking geocoder lookup until subscription, which happens on the
     * io scheduler, not on the thread that emits the location.
     */
    private final Observable resolveCountry(final Location location) {
        Observable observableFromCallable = Observable.fromCallable(() -> findCountryCode(location)).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(observableFromCallable, "fromCallable(...)");
        return observableFromCallable;
    }

    private static final String findCountryCode(Location location) {
        Intrinsics.checkNotNullParameter(location, "$location");
        try {
            // Asks for a single result, and only the first address's country code is used.
            List<Address> fromLocation = new Geocoder(CurrencyConverterApplication.Companion.requireInstance()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (fromLocation != null && !fromLocation.isEmpty() && fromLocation.get(0).getCountryCode() != null) {
                return fromLocation.get(0).getCountryCode();
            }
        } catch (Exception e) {
            // Any lookup exception is logged and turned into an empty string instead of an error
            // from the callable.
            Log.e("CCV2", "Failed to resolve location", e);
        }
        return "";
    }

    public final LiveData<List<Favorite>> getCountryState() {
        return this.countryState;
    }

    public final PublishSubject<Location> getLocationSubject() {
        return this.locationSubject;
    }

    public final LiveData<String> getCountryLiveData() {
        return this.countryLiveData;
    }

    /**
     * Must be set before startLocationUpdates. While it is null, both start and stop do nothing.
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
                // Uses the GPS provider, with updates at least 5000 ms apart and only after a move
                // of 200 metres.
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
