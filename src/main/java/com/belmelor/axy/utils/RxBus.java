package com.belmelor.axy.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An event bus on RxJava 1: register(tag) gives an Observable that receives every object later
 * posted under the same tag.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> subjectMapper = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public synchronized Observable<Object> register(Object tag) {
        List<Subject<Object, Object>> subjectList = subjectMapper.get(tag);
        if (subjectList == null) {
            subjectList = new ArrayList<>();
            subjectMapper.put(tag, subjectList);
        }
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        subjectList.add(subject);
        return subject;
    }

    /**
     * Hands content to every Observable registered under tag.
     */
    public synchronized void post(Object tag, Object content) {
        List<Subject<Object, Object>> subjectList = subjectMapper.get(tag);
        if (subjectList != null) {
            for (Subject<Object, Object> subject : subjectList) {
                subject.onNext(content);
            }
        }
    }
}
