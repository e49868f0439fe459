/*
 * Wraps a ContextSupplier that holds a ResultModel, a QueryContext and an EventLogSource, and maps
 * DeliveryStatus and FeatureGate values onto the request and session feature switches kept by that
 * superclass. Each query method reads one switch through the value's requestFeature or
 * sessionFeature field. The nested Builder flips switches on the instance it wraps, one feature
 * per superclass call, and returns itself for chaining. copyBuilder starts a Builder on the result
 * of copy() instead of on this object.
 */
package app.filter;

import app.json.QueryContext;

import app.json3.DeliveryStatus;
import app.json3.FeatureGate;

import app.json.writer.ContextSupplier;

import app.json.builder.ConversationRecord;
import app.json.builder.RecordConverter;

import app.json.core.HttpRequest;
import app.json.core.ResultModel;
import app.json.core.SessionSettings;
import app.json.core.UserSessionStore;

import app.json.reader.EventLogSource;

public class QueryOptions extends ContextSupplier {
    public static final long primaryType = 1L;

    /**
     * Starts with a new, empty ResultModel and no query context or event log source.
     */
    public QueryOptions() {
        super((ResultModel)(new ResultModel()), (QueryContext)null, (EventLogSource)null);
    }

    public QueryOptions(QueryOptions source) {
        super(source);
    }

    public QueryOptions(ContextSupplier dataBase) {
        super(dataBase);
    }

    public QueryOptions(ResultModel resultModel, QueryContext queryContext, EventLogSource eventLogSource) {
        super(resultModel, queryContext, eventLogSource);
    }

    /**
     * Same as the three-argument constructor with the context and log source left null.
     */
    public QueryOptions(ResultModel selection) {
        super(selection, (QueryContext)null, (EventLogSource)null);
    }

    /**
     * The builder wraps a fresh default instance, so its setters edit that instance directly.
     */
    public static QueryOptions.Builder newBuilder() {
        return new QueryOptions.Builder((ContextSupplier) new QueryOptions());
    }

    public static QueryOptions.Builder newBuilder(ResultModel selection) {
        return new QueryOptions.Builder((ContextSupplier) new QueryOptions(selection, (QueryContext)null, (EventLogSource)null));
    }

    /**
     * Returns the ResultModel handed to the superclass, either at construction or taken over by a
     * copy constructor.
     */
    @Override
    public ResultModel getPredicate() {
        return super.resultModel;
    }

    @Override
    public QueryOptions copy() {
        // The class check runs before any copying; the copy itself is made through the
        // ContextSupplier constructor.
        this.checkCopyClass(QueryOptions.class);
        return new QueryOptions((ContextSupplier) this);
    }

    /**
     * True when the request feature tied to this status is enabled; a null status throws
     * NullPointerException on the field read.
     */
    public boolean matchesEvent(DeliveryStatus status) {
        return super.isRequestFeatureEnabled(status.requestFeature);
    }

    /**
     * Same lookup as matchesEvent, but against the session feature carried by the gate.
     */
    public boolean matchesSession(FeatureGate gate) {
        return super.isSessionFeatureEnabled(gate.sessionFeature);
    }

    public QueryOptions.Builder copyBuilder() {
        return new QueryOptions.Builder((ContextSupplier) this.copy());
    }

    /**
     * Every instance reports the same shared RecordConverter.VERSION value.
     */
    @Override
    public UserSessionStore version() {
        return RecordConverter.VERSION;
    }

    /**
     * Changes the QueryOptions stored as instance in place; each setter returns this builder so
     * calls can be chained.
     */
    public static class Builder extends ConversationRecord<QueryOptions, QueryOptions.Builder> {
        public Builder(QueryOptions indexableObject) {
            super(indexableObject);
        }

        public Builder(ContextSupplier source) {
            super(source);
        }

        /**
         * The single feature is wrapped in a one-element array because the superclass methods take
         * arrays.
         */
        public QueryOptions.Builder setEventEnabled(DeliveryStatus status, boolean enabled) {
            if(enabled) {
                ((QueryOptions)this.instance).enableRequestFeatures(new HttpRequest.RequestFeature[]{status.requestFeature});
            } else {
                ((QueryOptions)this.instance).disableRequestFeatures(new HttpRequest.RequestFeature[]{status.requestFeature});
            }

            return this;
        }

        public QueryOptions.Builder setSessionEnabled(FeatureGate gate, boolean enabled) {
            if(enabled) {
                ((QueryOptions)this.instance).enableSessionFeatures(new SessionSettings.SessionFeature[]{gate.sessionFeature});
            } else {
                ((QueryOptions)this.instance).disableSessionFeatures(new SessionSettings.SessionFeature[]{gate.sessionFeature});
            }

            return this;
        }

        /**
         * Handles the statuses one at a time in argument order, so an empty call changes nothing,
         * and a null element throws only after the earlier statuses have already been disabled.
         */
        public QueryOptions.Builder disableEvents(DeliveryStatus ... statuses) {
            DeliveryStatus[] all = statuses;
            int count = statuses.length;

            for(int i = 0; i < count; ++i) {
                DeliveryStatus status = all[i];
                ((QueryOptions)this.instance).disableRequestFeatures(new HttpRequest.RequestFeature[]{status.requestFeature});
            }

            return this;
        }

        /**
         * Same per-element loop as disableEvents, applied to session features.
         */
        public QueryOptions.Builder disableSessions(FeatureGate ... gates) {
            FeatureGate[] all = gates;
            int count = gates.length;

            for(int i = 0; i < count; ++i) {
                FeatureGate gate = all[i];
                ((QueryOptions)this.instance).disableSessionFeatures(new SessionSettings.SessionFeature[]{gate.sessionFeature});
            }

            return this;
        }

        /**
         * Mirrors disableEvents: a null element stops the loop, but the features before it stay
         * enabled.
         */
        public QueryOptions.Builder enableEvents(DeliveryStatus ... statuses) {
            DeliveryStatus[] all = statuses;
            int count = statuses.length;

            for(int i = 0; i < count; ++i) {
                DeliveryStatus status = all[i];
                ((QueryOptions)this.instance).enableRequestFeatures(new HttpRequest.RequestFeature[]{status.requestFeature});
            }

            return this;
        }

        public QueryOptions.Builder enableSessions(FeatureGate ... gates) {
            FeatureGate[] all = gates;
            int count = gates.length;

            for(int i = 0; i < count; ++i) {
                FeatureGate gate = all[i];
                ((QueryOptions)this.instance).enableSessionFeatures(new SessionSettings.SessionFeature[]{gate.sessionFeature});
            }

            return this;
        }
    }
}
