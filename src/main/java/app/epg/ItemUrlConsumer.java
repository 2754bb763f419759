/*
 * The per-URL step of EpgUtils.fetchEpgUrls: one guide URL named by a list's "epg" entries is
 * downloaded and parsed as an EPG source of its own, carrying the owning address's headers, and
 * its URL is added to the shared output list. Runs on the runParallel pool, so the list is only
 * touched under its own lock.
 */
package app.epg;

import app.runtime.EpgItemConfig;
import app.runtime.EpgUtils;
import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ItemUrlConsumer implements Consumer<String> {
    public final ArrayList requestUrls;
    public final AddressItem address;

    public ItemUrlConsumer(ArrayList requestUrls, AddressItem address) {
        this.requestUrls = requestUrls;
        this.address = address;
    }

    @Override
    public void accept(String url) {
        AddressItem epg = EpgUtils.cloneWithUrl(address, url);
        epg.setFormat(EpgUtils.detectEpgType(null, url));
        epg.setItemId(null);
        epg.setExt(EpgItemConfig.defaults().toExt());
        EpgItemConfig.assignId(epg);
        EpgUtils.updateEpg(epg, null, true);
        synchronized (requestUrls) {
            requestUrls.add(url);
        }
    }
}
