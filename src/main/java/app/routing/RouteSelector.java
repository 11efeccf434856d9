/*
 * Chooses the proxies a connection to an Address may go through. The constructor fixes that list
 * once: the address's own proxy if set, otherwise what its proxy selector returns for the URL,
 * with a direct connection (Proxy.NO_PROXY) used when the URL has no host or the selector returns
 * null or nothing. nextProxyIndex marks the next proxy to try, starting at 0, and hasNext also
 * counts routes kept in failedRoutes; RouteList is a cursor over one batch of routes.
 */
package app.routing;

import collections.Util;
import common.InputValidator;
import data.model.Address;
import data.model.Call;
import data.model.EventListener;
import data.model.HttpUrl;
import data.model.Route;
import internal.ImmutableLists;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RouteSelector {
    public final Address address;
    public final RouteDatabase routeDatabase;
    public final Call call;
    public final EventListener eventListener;
    public int nextProxyIndex;
    public List<? extends Proxy> proxies;
    public List<? extends InetSocketAddress> inetSocketAddresses;
    public final ArrayList failedRoutes;

    public RouteSelector(Address address, RouteDatabase routeDatabase, RealCall call, EventListener eventListener) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        this.proxies = Util.EMPTY_LIST;
        this.inetSocketAddresses = Util.EMPTY_LIST;
        this.failedRoutes = new ArrayList();
        HttpUrl httpUrl = address.url;
        Proxy proxy = address.proxy;
        // An explicit proxy wins; otherwise ask the proxy selector, falling back to a direct connection
        List list;
        if (proxy != null) {
            list = InputValidator.singletonList(proxy);
        } else {
            URI uri = httpUrl.toUri();
            // A URI without a host skips the selector and yields only a direct connection.
            if (uri.getHost() == null) {
                list = ImmutableLists.listOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                List<Proxy> proxiesOrNull = address.proxySelector.select(uri);
                Collection<Proxy> collection = proxiesOrNull;
                List selectedProxies;
                if (collection == null || collection.isEmpty()) {
                    selectedProxies = ImmutableLists.listOf(new Proxy[]{Proxy.NO_PROXY});
                } else {
                    selectedProxies = ImmutableLists.toImmutableList(proxiesOrNull);
                }
                list = selectedProxies;
            }
        }
        this.proxies = list;
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        // For example, with 2 proxies and nextProxyIndex 2 this is false, unless failedRoutes
        // still holds a route, which makes it true.
        return this.nextProxyIndex < this.proxies.size() || !this.failedRoutes.isEmpty();
    }

    public static final class RouteList {
        public final List<Route> routes;
        public int nextIndex;

        public RouteList(ArrayList routes) {
            this.routes = routes;
        }

        public final boolean hasNext() {
            // nextIndex starts at 0, so a list of 3 routes reports true for indices 0, 1 and 2.
            return this.nextIndex < this.routes.size();
        }
    }
}
