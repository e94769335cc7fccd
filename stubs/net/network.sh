#!/bin/bash
# The hotspot's network, a stand-in for the phone's hotspot subnet and the devices joined to it.
# The network namespace "wifihotspot" is the phone's side (192.168.43.1/24 on the bridge hs0,
# loopback up): the tests' JVM, the start and the maker lookup server run in it. Each device below
# is a peer namespace joined to hs0, with its own IP and MAC, that answers pings; SILENT is an ARP
# entry whose host is gone. /proc/net/arp inside "wifihotspot" is then the kernel's real table of
# them. Made where missing; what already stands is left as it is. Needs root and iproute2.
set -e
NS=wifihotspot
# IP and MAC of each device: two makers that the OUI list names, one whose name is 60 characters
# or more, and one prefix that the list lacks.
DEVICES="192.168.43.11 3c:5a:b4:11:22:33
192.168.43.12 f0:18:98:44:55:66
192.168.43.13 d8:97:90:77:88:99
192.168.43.14 02:00:5e:aa:bb:cc"
SILENT="192.168.43.20 0a:00:27:00:00:20"

[ -e /var/run/netns/$NS ] || ip netns add $NS
ip -n $NS link set lo up
if ! ip -n $NS link show hs0 >/dev/null 2>&1; then
    # a set address: otherwise the bridge takes its ports' as they join, which flushes the ARP table
    ip -n $NS link add hs0 address 0a:00:00:00:43:01 type bridge
    ip -n $NS addr add 192.168.43.1/24 dev hs0
fi
ip -n $NS link set hs0 up
n=0
while read -r ip mac; do
    n=$((n + 1))
    dev=wh-device$n
    if [ ! -e /var/run/netns/$dev ]; then
        ip netns add $dev
        ip -n $NS link add veth$n type veth peer name eth0 netns $dev
        ip -n $dev link set eth0 address "$mac"
        ip -n $dev addr add "$ip/24" dev eth0
        ip -n $dev link set lo up
        ip -n $dev link set eth0 up
        ip -n $NS link set veth$n master hs0
        ip -n $NS link set veth$n up
    fi
    ip -n $NS neigh replace "$ip" lladdr "$mac" dev hs0 nud permanent
done <<< "$DEVICES"
read -r ip mac <<< "$SILENT"
ip -n $NS neigh replace "$ip" lladdr "$mac" dev hs0 nud permanent
