/*
 * Resolves host names to IP addresses through batched HTTP DNS queries, caching answers per
 * network, keyed first by current network name and then by host. Callers get an address from
 * getBestIp or resolveIp, which pick from a cached item's IP list and queue hosts that are due;
 * queued hosts wait one second and are then sent in batches of five. The response callbacks either
 * replace cached items or count failed rounds. The two-level cache is shared by the synchronized
 * methods, saved to shared preferences on a background task after changes, and loaded with its
 * counters reset when the singleton is built. markIpSuccess, markIpFailed and checkIpValidity feed
 * connection outcomes back into which IP is picked next.
 */
package com.tencent.readsdk.http.dns;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.HttpTagDispatch;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.model.pojo.DNSItem;
import com.tencent.readsdk.model.pojo.DNSList;
import com.tencent.readsdk.model.pojo.IpItem;
import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.shareprefrence.PrefsHelper;
import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.task.NamedRunnable;
import com.tencent.readsdk.task.TaskExecutor;
import com.tencent.readsdk.task.TimerTaskManager;
import com.tencent.readsdk.utils.FileUtil;
import com.tencent.readsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;

/**
 * @Description HttpDns 实现，负责从dns服务器更新域名解析数据
 */
public class HttpOptimizer implements RequestListener
{
    /**
     * Network name to host to cached item; inner maps are mutated in place, and the outer map is
     * only replaced on load or reset.
     */
    private HashMap<String, HashMap<String, DNSItem>> dnsCache;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HttpOptimizer instance = null;
    // 备用IP，与 DNS 服务域名一起组成兜底列表
    private static final String[] fallbackIps = new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
    /**
     * Shared by the fallback shuffle and by request sequence numbers.
     */
    private Random random;
    /**
     * Hosts waiting for the next batch, guarded by their own monitor rather than the optimizer
     * lock.
     */
    final List<String> pendingDomains = new ArrayList<>();
    /**
     * Non-null while a batch is scheduled; hosts added meanwhile join that batch instead of
     * scheduling another.
     */
    Runnable pendingTask;

    public static HttpOptimizer getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpOptimizer.class)
            {
                if (instance == null)
                {
                    instance = new HttpOptimizer();
                }
            }
        }

        return instance;
    }

    /**
     * Loads the stored cache, then resets every item's counters and IP states so failures recorded
     * in an earlier run do not block lookups. Any exception here, such as a stored object that is
     * not a HashMap or an item without an IP list, wipes the cache both in memory and in storage.
     */
    private HttpOptimizer()
    {
        try
        {
            this.dnsCache = new HashMap<>();
            // loadData returns null when reading or decoding throws, which falls back to an empty
            // map.
            HashMap<String, HashMap<String, DNSItem>> dnsItemCache = (HashMap<String, HashMap<String, DNSItem>>) this.loadData();
            if (dnsItemCache == null)
            {
                this.dnsCache = new HashMap<>();
            }
            else
            {
                this.dnsCache = dnsItemCache;
            }

            this.random = new Random();
            this.dumpCache(" init dump load data from sp ");
            this.reloadAllItems();
        }
        catch (Exception e)
        {
            this.resetCache();
        }
    }

    /**
     * Passes updateStates true and withDomains false, so each item is only reset and no host is
     * listed or queued.
     */
    private void reloadAllItems()
    {
        Iterator<Entry<String, HashMap<String, DNSItem>>> cacheIt = this.dnsCache.entrySet().iterator();

        while (cacheIt.hasNext())
        {
            Entry<String, HashMap<String, DNSItem>> networkInfo = cacheIt.next();
            HashMap<String, DNSItem> domainInfo = networkInfo.getValue();
            collectDueDomains(domainInfo, true, false);
        }
    }

    private void dumpCache(String info)
    {
        Iterator<Entry<String, HashMap<String, DNSItem>>> it = this.dnsCache.entrySet().iterator();

        while (it.hasNext())
        {
            Entry<String, HashMap<String, DNSItem>> entry = it.next();
            String netData = this.describeNetwork(entry.getKey());
            LogUtils.d("HttpOptimizer", info + netData + "\n");
        }

    }

    /**
     * Builds one log block for a network: its id and each cached item's toString, or a marker when
     * the network has no map.
     */
    private String describeNetwork(String networkId)
    {
        StringBuilder dumpSb = new StringBuilder();
        dumpSb.append("networkId:" + networkId + "\n");
        HashMap<String, DNSItem> domainMap = this.dnsCache.get(networkId);
        if (domainMap != null)
        {
            for (Entry<String, DNSItem> s : domainMap.entrySet())
            {
                dumpSb.append(s.getValue().toString()).append("\n");
            }
        }
        else
        {
            dumpSb.append("domainMap is empty!");
        }

        return dumpSb.toString();
    }

    private void logParsedResponse(String seq, DNSItem cacheItem)
    {
        if (cacheItem != null)
        {
            StringBuilder logger = new StringBuilder();
            logger.append("seq:").append(seq)
                    .append(" current network:" + getCurrentNetwork())
                    .append(" local ip:" + getLocalIp())
                    .append(" parseResponse object data:").append(cacheItem.toString());
            LogUtils.i("HttpOptimizer", logger.toString());
        }
    }

    /**
     * Never returns null: when resolution throws, yields nothing, or yields an empty IP, the
     * returned item carries the host name itself as its IP.
     */
    public synchronized IpItem getBestIp(String host)
    {
        try
        {
            IpItem res = this.resolveIp(host);
            if (res != null && res.getIp() != null && !res.getIp().equals(""))
            {
                return res;
            }
        }
        catch (Exception e)
        {
        }

        IpItem result = new IpItem();
        result.setIp(host);
        return result;
    }

    /**
     * Gives the pinned resolver host a usable list before any answer arrives: its own name first,
     * then the shuffled fallback IPs, with the index set to 0 so the name is tried first.
     */
    private void fillWithFallback(DNSItem cacheRecord)
    {
        List<IpItem> fallbackIpList = this.buildFallbackIpList();
        IpItem pinnedFallback = new IpItem();
        pinnedFallback.setIp("resolver.example");
        fallbackIpList.add(0, pinnedFallback);
        cacheRecord.setIndex(0);
        cacheRecord.setIplist(fallbackIpList);
    }

    /**
     * Returns a new list of the fallback IPs in random order, sized one larger so the pinned name
     * can be added without growing.
     */
    private List<IpItem> buildFallbackIpList()
    {
        List<IpItem> ips = new ArrayList<>(fallbackIps.length + 1);

        int count;
        int randomIndex;
        IpItem swapped;
        for (count = 0; count < fallbackIps.length; ++count)
        {
            IpItem fallbackIp = new IpItem();
            fallbackIp.setIp(fallbackIps[count]);
            ips.add(fallbackIp);
        }

        // 随机打乱顺序
        for (count = 0; count < ips.size(); ++count)
        {
            // Each position swaps with a randomly chosen position anywhere in the list; with four
            // IPs that makes four swaps.
            randomIndex = this.random.nextInt(ips.size());
            swapped = ips.get(count);
            ips.set(count, ips.get(randomIndex));
            ips.set(randomIndex, swapped);
        }

        return ips;
    }

    /**
     * Rebuilds the resolver host's list from a server answer: pinned-name entries are removed,
     * fallback IPs not already present are appended, and the pinned name goes last. For example,
     * an answer [A, pinned] becomes [A, four shuffled fallbacks, pinned], so server IPs come
     * before fallbacks and the name itself is the last choice.
     */
    private void refreshIpList(DNSItem cacheRecord)
    {
        if (cacheRecord != null)
        {
            List<IpItem> curIpList = cacheRecord.getIplist();

            for (int idx = 0; idx < curIpList.size(); ++idx)
            {
                IpItem ipItem = curIpList.get(idx);
                if ("resolver.example".equalsIgnoreCase(ipItem.getIp()))
                {
                    curIpList.remove(idx);
                    // Steps back because remove shifts the next element into this slot; without
                    // it, two pinned entries in a row would leave the second in place.
                    --idx;
                }
            }

            List<IpItem> fallbackIpList = this.buildFallbackIpList();

            for (int i = 0; i < fallbackIpList.size(); ++i)
            {
                IpItem backupIp = fallbackIpList.get(i);
                // Duplicate detection relies on IpItem's equality, so a fallback equal to a server
                // IP is not added twice.
                if (!curIpList.contains(backupIp))
                {
                    curIpList.add(backupIp);
                }
            }

            IpItem pinnedFallback = new IpItem();
            pinnedFallback.setIp("resolver.example");
            curIpList.add(pinnedFallback);
        }
    }

    /**
     * Looks up the item for host under the current network; a cached item may queue a refresh and
     * then yields whatever pickIp chooses. An unknown host gets an empty item stored so that it
     * can be queued and answered later. Only the resolver host is then given the fallback list and
     * a pick; any other unknown host returns null.
     */
    public synchronized IpItem resolveIp(String host)
    {
        String networkName = getCurrentNetwork();
        HashMap<String, DNSItem> domainMap = null;
        DNSItem cacheItem;
        if (this.dnsCache.containsKey(networkName))
        {
            domainMap = this.dnsCache.get(networkName);
            if (domainMap != null && domainMap.containsKey(host))
            {
                cacheItem = domainMap.get(host);
                this.refreshIfNeeded(host, cacheItem);
                return this.pickIp(host, cacheItem);
            }
        }

        // domainMap is null when the network has no entry yet, and createItem then starts a new
        // map for it.
        cacheItem = this.createItem(host, domainMap, networkName);
        this.refreshIfNeeded(host, cacheItem);
        if ("resolver.example".equalsIgnoreCase(host))
        {
            this.fillWithFallback(cacheItem);
            return this.pickIp(host, cacheItem);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the IP at the item's index when it is marked successful; otherwise it walks
     * round-robin, counting each step in roundTimes, until it reaches a successful IP or uses up
     * the steps left. Example with three IPs, index 0 failed and roundTimes 0: it moves to 1, then
     * 2, and if 2 succeeds returns it with roundTimes 2. If 2 fails later, one step remains, to 0;
     * once roundTimes reaches 3, every call returns null.
     */
    private IpItem pickIp(String host, DNSItem cacheItem)
    {
        List<IpItem> ipList = cacheItem.getIplist();
        if (ipList != null && ipList.size() > 0)
        {
            int ipIndex = cacheItem.getIndex();
            if (ipIndex < 0 || ipIndex >= ipList.size())
            {
                return null;
            }
            else if (cacheItem.getRoundTimes() >= ipList.size())
            {
                return null;
            }
            else
            {
                IpItem ipItem = ipList.get(ipIndex);
                if (!ipItem.isSucess())
                {
                    // Limits the walk to the steps left in this round, so roundTimes never exceeds
                    // the list size.
                    int count = ipList.size() - cacheItem.getRoundTimes();

                    for (int i = 0; i < count; ++i)
                    {
                        cacheItem.setRoundTimes(cacheItem.getRoundTimes() + 1);
                        ipIndex = (ipIndex + 1) % ipList.size();
                        cacheItem.setIndex(ipIndex);
                        ipItem = ipList.get(ipIndex);
                        if (ipItem.isSucess())
                        {
                            break;
                        }
                    }

                    // Index and roundTimes have changed, so the cache is saved; the save runs
                    // later on a background task.
                    this.saveData(this.dnsCache);
                    if (ipItem.isSucess())
                    {
                        return ipItem;
                    }
                    else
                    {
                        return null;
                    }
                }
                else
                {
                    return ipItem;
                }
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Stores a new empty item, marked from 0 as not yet answered by the server, into the given map
     * or a new one, and puts that map back under the network.
     */
    private DNSItem createItem(String host, HashMap<String, DNSItem> domainMap, String networkName)
    {
        DNSItem cacheItem = new DNSItem();
        cacheItem.setFrom(0);
        cacheItem.setDn(host);
        if (domainMap == null)
        {
            domainMap = new HashMap<>();
        }

        domainMap.put(host, cacheItem);
        this.dnsCache.put(networkName, domainMap);
        return cacheItem;
    }

    /**
     * A host is due when its next update time has passed and fewer failed rounds than the limit
     * have been counted: 3, or 5 for the resolver host. When due, it also stamps the current
     * network and pushes the next update time one minute ahead. Repeated lookups within that
     * minute then queue the host only once, and a batch dropped while offline can be queued again
     * after a minute. Responses and failures are later checked against the stamped network.
     */
    public boolean needsUpdate(DNSItem cacheItem)
    {
        long currentTime = System.currentTimeMillis();
        int maxUpdateCount = 3;
        if ("resolver.example".equals(cacheItem.getDn()))
        {
            maxUpdateCount = 5;
        }

        if (cacheItem.getNextUpdateTime() <= currentTime && cacheItem.getUpdateCount() < maxUpdateCount)
        {
            cacheItem.setNetworkId(getCurrentNetwork());
            cacheItem.setNextUpdateTime(currentTime + 60000L);
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean refreshIfNeeded(String host, DNSItem cacheItem)
    {
        if (this.needsUpdate(cacheItem))
        {
            this.enqueueDomain(host);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Marks the IP usable for two minutes; checkIpValidity turns it back to failed once that time
     * has passed.
     */
    public synchronized void markIpSuccess(String host, IpItem ipItem)
    {
        if (host != null && ipItem != null)
        {
            ipItem.setSucess(true);
            ipItem.setValidTime(System.currentTimeMillis() + 120000L);
        }
    }

    /**
     * Marks an IP failed once its validity time has passed. Items reset at startup have validity
     * 0, so their IPs are marked failed on the first check unless markIpSuccess ran first. Nothing
     * changes while the network is unavailable.
     */
    public synchronized void checkIpValidity(String host, IpItem ipItem)
    {
        if (host != null && ipItem != null)
        {
            if (!NetStatusReceiver.isNetworkAvailable())
            {
                return;
            }
            else
            {
                long currentTime = System.currentTimeMillis();
                if (ipItem.getValidTime() <= currentTime)
                {
                    ipItem.setSucess(false);
                }

            }
        }
    }

    /**
     * Failures seen while the network is unavailable are ignored, so being offline does not mark
     * every IP failed.
     */
    public synchronized void markIpFailed(String host, IpItem ipItem)
    {
        if (host != null && ipItem != null)
        {
            if (!NetStatusReceiver.isNetworkAvailable())
            {
                return;
            }
            else
            {
                ipItem.setSucess(false);
            }
        }
    }

    /**
     * Merges a server answer into the current network's map. A returned item replaces the cached
     * one only when the cache already holds that host with the same network stamp, so answers for
     * hosts never requested on this network are dropped. Accepted hosts are removed from the
     * request's domain list; any hosts left, or the whole list when the answer has no data, are
     * counted as failed.
     */
    private synchronized void applyDnsResult(DnsRequest dnsData, DNSList dnsResponse)
    {
        try
        {
            String networkName = getCurrentNetwork();
            List<DNSItem> dataList = dnsResponse.getData();
            if (dataList != null && dataList.size() > 0)
            {
                boolean cacheChanged = false;
                HashMap<String, DNSItem> domainMap;
                if (this.dnsCache.containsKey(networkName))
                {
                    domainMap = this.dnsCache.get(networkName);
                }
                else
                {
                    domainMap = new HashMap<>();
                }

                for (int i = 0; i < dataList.size(); ++i)
                {
                    DNSItem dnsItem = dataList.get(i);
                    // from 1 marks an item that came from a server answer, as opposed to the 0 set
                    // by createItem.
                    dnsItem.setFrom(1);
                    String host = dnsItem.getDn();
                    DNSItem curItem = domainMap.get(host);
                    if (curItem != null && curItem.getNetworkId().equals(networkName))
                    {
                        this.logParsedResponse(dnsData.seq, dnsItem);
                        // Waits the TTL in seconds, but at least five minutes: a TTL of 600 gives
                        // 600000 ms, while a TTL of 60 gives 60000 ms, which is raised to 300000.
                        dnsItem.setNextUpdateTime(System.currentTimeMillis()
                                + Math.max(300000, Integer.valueOf(dnsItem.getTtl()).intValue() * 1000));
                        if ("resolver.example".equalsIgnoreCase(host))
                        {
                            // The resolver host keeps the fallback IPs and its own name behind the
                            // server's IPs.
                            this.refreshIpList(dnsItem);
                        }

                        // The whole item is replaced, so the old index, round count and failure
                        // count are not carried over.
                        domainMap.put(host, dnsItem);
                        cacheChanged = true;
                        if (dnsData.domains != null)
                        {
                            dnsData.domains.remove(host);
                        }
                    }
                }

                if (cacheChanged)
                {
                    this.dnsCache.put(networkName, domainMap);
                    // Saved only when at least one item was accepted.
                    this.saveData(this.dnsCache);
                }

                if (dnsData.domains != null && dnsData.domains.size() > 0)
                {
                    this.onUpdateFail(dnsData);
                }
            }
            else
            {
                this.onUpdateFail(dnsData);
            }
        }
        catch (Exception e)
        {
            LogUtils.e("HttpOptimizer", "updateDNSList", e);
            e.printStackTrace();
        }

    }

    /**
     * Counts one failed round for each listed host that is cached under the current network with a
     * matching network stamp. After 3 such rounds, or 5 for the resolver host, needsUpdate stops
     * queueing the host; within this class only the constructor's reload clears that count. A
     * request with no sequence number or no domains is only logged.
     */
    private synchronized void onUpdateFail(DnsRequest dnsData)
    {
        if (dnsData != null && dnsData.seq != null)
        {
            List<String> domains = dnsData.domains;
            if (domains != null && domains.size() > 0)
            {
                StringBuilder logger = new StringBuilder();
                logger.append("seq:").append(dnsData.seq)
                        .append(" current network:" + getCurrentNetwork())
                        .append(" local ip:" + getLocalIp())
                        .append(" updateFail  domains:").append(domains.toString());
                LogUtils.i("HttpOptimizer", logger.toString());

                try
                {
                    String networkName = getCurrentNetwork();
                    if (!this.dnsCache.containsKey(networkName))
                    {
                        return;
                    }

                    HashMap<String, DNSItem> domainMap = this.dnsCache.get(networkName);
                    if (domainMap == null)
                    {
                        return;
                    }

                    for (String host : domains)
                    {
                        if (!domainMap.containsKey(host))
                        {
                            continue;
                        }

                        DNSItem curItem = domainMap.get(host);
                        if (curItem != null && curItem.getNetworkId().equals(networkName))
                        {
                            curItem.setUpdateCount(curItem.getUpdateCount() + 1);
                            StringBuilder itemLogger = new StringBuilder();
                            itemLogger.append("seq:").append(dnsData.seq)
                                    .append(" current network:" + getCurrentNetwork())
                                    .append(" local ip:" + getLocalIp())
                                    .append(" updateFail  domain:").append(host)
                                    .append(" try count:").append(curItem.getUpdateCount());
                            LogUtils.i("HttpOptimizer", itemLogger.toString());
                        }
                    }
                }
                catch (Exception e)
                {
                    LogUtils.e("HttpOptimizer", "updateFail", e);
                    e.printStackTrace();
                }

            }
            else
            {
                LogUtils.w("HttpOptimizer", "updateFail domains null current network:" + getCurrentNetwork() + " local ip:" + getLocalIp());
            }
        }
        else
        {
            LogUtils.w("HttpOptimizer", "updateFail seq: null current network:" + getCurrentNetwork() + " local ip:" + getLocalIp());
        }
    }

    /**
     * Optionally resets every item and optionally lists the hosts that are due. With withDomains
     * false it returns null even for a non-null map; with it true, each listed host has also been
     * stamped by needsUpdate. Items with an empty host name are never listed.
     */
    private List<String> collectDueDomains(HashMap<String, DNSItem> domainMap, boolean updateStates, boolean withDomains)
    {
        if (domainMap != null)
        {
            ArrayList<String> domains = null;
            if (withDomains)
            {
                domains = new ArrayList<>();
            }

            Iterator<Entry<String, DNSItem>> domainIt = domainMap.entrySet().iterator();

            while (domainIt.hasNext())
            {
                Entry<String, DNSItem> domainInfo = domainIt.next();
                DNSItem cacheItem = domainInfo.getValue();
                if (cacheItem != null)
                {
                    if (updateStates)
                    {
                        this.resetItem(cacheItem);
                    }

                    if (withDomains && !"".equals(cacheItem.getDn()) && this.needsUpdate(cacheItem))
                    {
                        domains.add(cacheItem.getDn());
                    }
                }
            }

            return domains;
        }
        else
        {
            return null;
        }
    }

    /**
     * Clears the failure and round counters and marks every IP successful with validity 0; the
     * item must have a non-null IP list, or this throws.
     */
    private void resetItem(DNSItem cacheItem)
    {
        cacheItem.setUpdateCount(0);
        cacheItem.setRoundTimes(0);
        List<IpItem> ipList = cacheItem.getIplist();

        for (int i = 0; i < ipList.size(); ++i)
        {
            ipList.get(i).setSucess(true);
            ipList.get(i).setValidTime(0L);
        }

    }

    /**
     * Drops the cache both in memory and in storage.
     */
    private void resetCache()
    {
        this.dnsCache = new HashMap<>();
        this.removeStoredData();
    }

    // 收集待更新的域名，延迟1秒后批量查询
    private void enqueueDomain(String domain)
    {
        // Because the task holds this same monitor while it sends and clears, a host added
        // concurrently lands either in the current batch or in the next one, never between the
        // send and the clear.
        synchronized (this.pendingDomains)
        {
            this.pendingDomains.add(domain);
            if (this.pendingTask != null)
            {
                // A batch is already scheduled, and this host will go out with it.
                return;
            }

            this.pendingTask = new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (HttpOptimizer.this.pendingDomains)
                    {
                        StringBuilder logger = new StringBuilder();
                        logger.append(" current network: current network:" + HttpOptimizer.getCurrentNetwork())
                                .append(" local ip:" + HttpOptimizer.getLocalIp())
                                .append(" pending batch dns query domains:").append(HttpOptimizer.this.pendingDomains.toString());
                        LogUtils.i("HttpOptimizer", logger.toString());
                        // sendBatchQueries copies each batch before sending, so clearing the
                        // shared list right after does not empty requests already handed off.
                        HttpOptimizer.this.sendBatchQueries(HttpOptimizer.this.pendingDomains);
                        HttpOptimizer.this.pendingDomains.clear();
                        // Reset inside the lock so that the next enqueueDomain schedules a fresh
                        // task.
                        HttpOptimizer.this.pendingTask = null;
                    }

                }
            };
            TimerTaskManager.getInstance().schedule(this.pendingTask, 1000L);
        }
    }

    // 每批最多5个域名
    private void sendBatchQueries(List<String> domains)
    {
        // When offline, the hosts are dropped, because the caller clears the list anyway; their
        // next update time was already pushed a minute ahead, so a later lookup queues them again.
        if (!NetStatusReceiver.isNetworkAvailable())
        {
            return;
        }
        else
        {
            int batchEnd;
            for (int i = 0; i < domains.size(); i = batchEnd)
            {
                // Twelve hosts, for example, give the ranges [0,5), [5,10) and [10,12).
                batchEnd = Math.min(i + 5, domains.size());
                if (i >= domains.size())
                {
                    break;
                }

                // Copied because subList is a view of the shared list, which the caller clears
                // once this method returns.
                List<String> sendList = new ArrayList<>(domains.subList(i, batchEnd));
                // onData accepts a response only when its seq equals this value.
                String seq = String.valueOf(this.random.nextInt());
                HttpDataRequest hdr = ApiUrls.getInstance().buildDnsQueryCommand(sendList, seq);
                DnsRequest dnsData = new DnsRequest(this);
                dnsData.domains = sendList;
                dnsData.seq = seq;
                // The DnsRequest travels with the request and comes back through hdr.getData() in
                // each callback.
                hdr.setData(dnsData);
                StringBuilder logger = new StringBuilder();
                logger.append("seq:").append(seq)
                        .append(" current network:").append(getCurrentNetwork())
                        .append(" local ip:").append(getLocalIp())
                        .append(" start dns request  domains:").append(sendList.toString())
                        .append(" through ").append("resolver.example");
                LogUtils.i("HttpOptimizer", logger.toString());
                TaskExecutor.sendRequest(hdr, this);
            }

        }
    }

    /**
     * Accepts only DNS query responses whose seq matches the request and whose ret is "0"; any
     * other non-null response counts the request's hosts as failed. A null response is ignored
     * without counting a failure.
     */
    @Override
    public void onData(HttpDataRequest hdr, Object dataObj)
    {
        if (hdr != null && HttpTagDispatch.HttpTag.DNS_QUERY.equals(hdr.getTag()))
        {
            DNSList dnsResponse = (DNSList) dataObj;
            if (dnsResponse == null)
            {
                return;
            }

            DnsRequest dnsData = (DnsRequest) hdr.getData();
            String ret = dnsResponse.getRet();
            String seqName = null;
            String domainNames = null;
            if (dnsData != null)
            {
                seqName = dnsData.seq;
                if (dnsData.domains != null)
                {
                    domainNames = dnsData.domains.toString();
                }
            }

            LogUtils.i("HttpOptimizer", "seq:" + seqName + " onHttpRecvOK  domains:" + domainNames + " retcode:" + ret + " from network seq:" + dnsResponse.getSeq());
            if (dnsData != null && seqName != null && seqName.equals(dnsResponse.getSeq()) && "0".equals(ret))
            {
                this.applyDnsResult(dnsData, dnsResponse);
            }
            else
            {
                this.onUpdateFail(dnsData);
            }
        }

    }

    /**
     * A transport error counts every host still in the request as failed.
     */
    @Override
    public void onError(HttpDataRequest hdr, HttpCode code, String errMsg)
    {
        if (hdr != null && HttpTagDispatch.HttpTag.DNS_QUERY.equals(hdr.getTag()))
        {
            DnsRequest dnsData = (DnsRequest) hdr.getData();
            String seqName = null;
            String domainNames = null;
            if (dnsData != null)
            {
                seqName = dnsData.seq;
                if (dnsData.domains != null)
                {
                    domainNames = dnsData.domains.toString();
                }
            }

            LogUtils.i("HttpOptimizer", "seq:" + seqName + " onHttpRecvError  domains:" + domainNames + " retcode:" + code.name() + " msg:" + errMsg);
            this.onUpdateFail(dnsData);
        }

    }

    /**
     * Logged as a cancellation and treated as a failure for the hosts still in the request's list;
     * hosts already accepted by applyDnsResult have been removed from it, so only the rest are
     * counted.
     */
    @Override
    public void onComplete(HttpDataRequest hdr)
    {
        if (hdr != null && HttpTagDispatch.HttpTag.DNS_QUERY.equals(hdr.getTag()))
        {
            DnsRequest dnsData = (DnsRequest) hdr.getData();
            String seqName = null;
            String domainNames = null;
            if (dnsData != null)
            {
                seqName = dnsData.seq;
                if (dnsData.domains != null)
                {
                    domainNames = dnsData.domains.toString();
                }
            }

            LogUtils.i("HttpOptimizer", "seq:" + seqName + " onHttpRecvCancelled  domains:" + domainNames);
            this.onUpdateFail(dnsData);
        }

    }

    /**
     * The network name keys the outer cache, so switching networks switches to a separate set of
     * cached items.
     */
    public static String getCurrentNetwork()
    {
        return NetStatusReceiver.netName;
    }

    public static String getLocalIp()
    {
        return NetStatusReceiver.ipAddress;
    }

    /**
     * Both names are built from the app's package name when the class is initialised, so
     * SdkContext must already hold a context by then.
     */
    final static String dnsKey = "dns_key_" + SdkContext.getInstance().getContext().getPackageName();
    final static String spName = "sp_dns_config_" + SdkContext.getInstance().getContext().getPackageName();

    /**
     * Serializes the live map on a background task under the optimizer lock, so it waits for any
     * synchronized change to finish and writes the state as of when it runs, not as of when it was
     * called.
     */
    private void saveData(final Object data)
    {
        TaskExecutor.execute(new NamedRunnable("HttpOptimizer_saveData")
            {
                @Override
                public void run()
                {
                    synchronized (HttpOptimizer.this)
                    {
                        HttpOptimizer.saveObject(HttpOptimizer.dnsKey, data, HttpOptimizer.spName);
                    }
                }
            },
            2);
    }

    private Object loadData()
    {
        return HttpOptimizer.loadObject(dnsKey, spName);
    }

    private void removeStoredData()
    {
        PrefsHelper.removeString(dnsKey, spName);
    }

    /**
     * Returns false, after printing the stack trace, when serializing or storing throws.
     */
    public static boolean saveObject(String strKey, Object data, String fileName)
    {
        boolean bSuccess = true;

        try
        {
            PrefsHelper.putString(strKey, FileUtil.serializeToBase64(data), fileName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bSuccess = false;
        }

        return bSuccess;
    }

    /**
     * Returns null when reading or decoding throws.
     */
    public static Object loadObject(String strKey, String fileName)
    {
        Object data = null;

        try
        {
            data = FileUtil.deserializeFromBase64(PrefsHelper.getString(strKey, fileName));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return data;
    }
}
